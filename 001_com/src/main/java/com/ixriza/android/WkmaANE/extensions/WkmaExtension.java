/*
 * AIR entry point for the market extension. createContext makes a new WkmaExtensionContext and
 * publishes it as Keys.vbc for event dispatch. dispose forwards to the last created context, if
 * there is one.
 */
package com.ixriza.android.WkmaANE.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class WkmaExtension implements FREExtension {
	protected WkmaExtensionContext context = null;

	@Override
	public FREContext createContext(String arg0) {
		Keys.myDebug("ane", "createContext");
		this.context = new WkmaExtensionContext();
		Keys.vbc = this.context;
		return this.context;
	}

	@Override
	public void dispose() {
		Keys.myDebug("ane", "dispose");
		if (this.context != null) {
			this.context.dispose();
		}
	}

	@Override
	public void initialize() {
		Keys.myDebug("ane", "initialize");
	}
}
