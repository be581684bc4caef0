/*
 * Entry point for the AIR runtime: createContext builds a WkauthExtensionContext and publishes it
 * in Keys.vbc for asynchronous callbacks, and dispose forwards to that context.
 */
package com.ixriza.android.WkauthANE.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class WkauthExtension implements FREExtension {
	protected WkauthExtensionContext context = null;

	@Override
	public FREContext createContext(String contextType) {
		Keys.myDebug("ane", "createContext");
		this.context = new WkauthExtensionContext();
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
