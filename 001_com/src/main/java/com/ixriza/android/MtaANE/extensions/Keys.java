/*
 * Holds static state shared by the extension classes: a debug switch that gates myDebug logging, a
 * stored app key and context, an init flag, and a builder for error JSON strings.
 */
package com.ixriza.android.MtaANE.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;

public final class Keys {
	public static int isDebug = 0;
	
	public static String AppKey;

	public static FREContext vbc;
	
	public static void myDebug(String tag, String szLine)
	{
		if (isDebug == 1)
		{
			Log.i(tag,szLine);
		}
	}
	
	/**
	* errJson.
	* 
	* 生成一个错误的json串
	* 
	* @param nCode
	* @param szDesc
	* @return
	*/
	public static String errJson(int nCode,String szDesc){
		//构造错误信息
		String responseString;
		responseString = String.format("{\"success\":0,\"ErrCode\":%d, \"ErrStr\":\"%s\"}", nCode,szDesc);
		return responseString;
	}
	
	public static Boolean isInited = false;
}
