package com.ixriza.android.WkmaANE.extensions;

import android.util.Log;

/**
 * Shared state of the market extension: the context events go through, and whether an install or
 * removal was seen.
 */
public class Keys {
	/**
	 * 1 logs through myDebug; any other value silences it.
	 */
	public static int isDebug = 1;

	public static WkmaExtensionContext vbc;

	/**
	 * True once an install or removal was seen.
	 */
	public static Boolean installedTask = false;

	public static void myDebug(String tag, String szLine) {
		if (isDebug == 1)
			Log.i(tag, szLine);
	}
}
