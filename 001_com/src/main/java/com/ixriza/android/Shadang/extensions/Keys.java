package com.ixriza.android.Shadang.extensions;

import android.util.Log;

/**
 * Shared state of the Shadang extension: the context events go through, and the error codes.
 */
public class Keys {
	/**
	 * 1 logs through myDebug; any other value silences it.
	 */
	public static int isDebug = 1;

	public static ShadangExtensionContext vbc;

	public static String userInfo;

	/**
	 * Set true after a paid result; the init and pay functions clear it.
	 */
	public static Boolean payedTask = false;

	public static int PAY_Param = 4;

	public static int PAY_Cancel = 5;

	public static int PAY_Error = 6;

	public static int AUTH_Cancel = 15;

	public static void myDebug(String tag, String szLine) {
		if (isDebug == 1)
			Log.i(tag, szLine);
	}

	/**
	 * Example: errJson(5, "取消") gives {"success":0,"ErrCode":5, "ErrStr":"取消"}. ErrCode is
	 * capitalised, unlike the errCode of success results.
	 */
	public static String errJson(int nCode, String szDesc) {
		return String.format("{\"success\":0,\"ErrCode\":%d, \"ErrStr\":\"%s\"}", nCode, szDesc);
	}
}
