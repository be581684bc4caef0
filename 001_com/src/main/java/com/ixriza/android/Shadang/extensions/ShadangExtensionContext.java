/*
 * Extension context that maps the function names used by the calling side to their function
 * objects and relays results back as asynchronous status events. getFunctions builds a new map
 * with nine entries on each call.
 */
package com.ixriza.android.Shadang.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ShadangExtensionContext extends FREContext {

	@Override
	public void dispose() {
		Log.i("ane", "dispose");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each key must match the name the calling side invokes, and a fresh instance of each
		// function is made per call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		Log.i("ane", "map");
		functionMap.put("sha_init", new ShaInitFunction());		
		functionMap.put("sha_trace", new ShaTraceFunction());	
		functionMap.put("sha_pay", new ShafaPayFunction());	
		functionMap.put("dang_pay", new DangbeiPayFunction());
		functionMap.put("shadang_available", new ShadangAvailableFunction());
		functionMap.put("coocaa_pay", new CoocaaPayFunction());
		functionMap.put("bftv_auth", new BftvAuthFunction());
		functionMap.put("bftv_pay", new BftvPayFunction());
		functionMap.put("hitv_pay", new HitvPayFunction());
		return functionMap;
	}
	
	public void dispatchEvent(String szEvent, String szInfo)
	{
		Keys.myDebug(szEvent, szInfo);
		// dispatchStatusEventAsync queues the event for the runtime instead of calling back
		// directly, so activity callbacks can report results through it.
		dispatchStatusEventAsync(szEvent, szInfo);
	}


}
