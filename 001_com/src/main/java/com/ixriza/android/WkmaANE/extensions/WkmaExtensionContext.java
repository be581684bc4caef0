/*
 * Context of the market extension. getFunctions builds a fresh map of the three names AIR can
 * call, wkma_func, wkma_install and wkma_jumpshop, each bound to a new function object.
 */
package com.ixriza.android.WkmaANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class WkmaExtensionContext extends FREContext {

	@Override
	public void dispose() {
		Log.i("ane", "dispose");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		Log.i("ane", "map");
		functionMap.put("wkma_func", new WkmaFuncFunction());
		functionMap.put("wkma_install", new WkmaInstallFunction());
		functionMap.put("wkma_jumpshop", new WkmaJumpShopFunction());
		return functionMap;
	}

	/**
	 * Logs first, then queues the event to AIR asynchronously, with the event name as the status
	 * code and the payload as the level.
	 */
	public void dispatchEvent(String szEvent, String szInfo) {
		Keys.myDebug(szEvent, szInfo);
		dispatchStatusEventAsync(szEvent, szInfo);
	}
}
