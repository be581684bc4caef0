/*
 * Exposes three native functions to ActionScript under fixed names, and wraps
 * dispatchStatusEventAsync so that Keys.dispatchEvent can send events.
 */
package com.ixriza.android.WkauthANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class WkauthExtensionContext extends FREContext {

	@Override
	public void dispose() {
		
	}

	@Override
	public Map<String, FREFunction> getFunctions() {

		// Each call creates a new map and new function objects, so no function state is shared
		// between maps.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		Log.i("ane", "map");
		
		functionMap.put("wkauth_getauth", new WkauthGetauthFunction());

		functionMap.put("wkauth_adduser", new WkauthAdduserFunction());

		functionMap.put("wkapp_installed", new WkAppInstalledFunction());

		return functionMap;
	}

	public void dispatchEvent(String szEvent, String szInfo) {
		super.dispatchStatusEventAsync(szEvent, szInfo);
	}

}
