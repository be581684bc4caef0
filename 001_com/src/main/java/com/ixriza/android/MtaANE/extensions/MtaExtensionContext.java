/*
 * AIR extension context for the Mta extension. Its function table maps only the name mta_func to a
 * new MtaFunction, and dispose just logs. A fresh map is built on each getFunctions call.
 */
package com.ixriza.android.MtaANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MtaExtensionContext extends FREContext {

	@Override
	public void dispose() {
		Log.i("ane", "dispose");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		Log.i("ane", "map");
		functionMap.put("mta_func", new MtaFunction());
		return functionMap;
	}
}
