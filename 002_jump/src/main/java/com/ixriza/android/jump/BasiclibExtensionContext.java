/*
 * Context object given to the AIR runtime: getFunctions maps the single native function name to a
 * JumpShop handler, and dispatchEvent logs a code and message before sending them back to
 * ActionScript as an asynchronous status event.
 */
package com.ixriza.android.jump;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class BasiclibExtensionContext extends FREContext{

	@Override
	public void dispose() {
		Log.i("ane", "dispose");
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		Log.i("ane", "map");

		functionMap.put("basic_jumpshop", new JumpShop());
		return functionMap;
	}
	
	/**
	 * @param szEvent 事件码
	 * @param szInfo 事件代表信息
	 */
	public void dispatchEvent(String szEvent,String szInfo)
	{
		Keys.myDebug(szEvent, szInfo);
		dispatchStatusEventAsync(szEvent, szInfo);
	}

}
