/*
 * Static state and helpers shared across the extension: a debug switch that gates myDebug's logcat
 * output, a context reference, numeric code constants and payment flags, plus small utilities that
 * format a JSON error string and read the host app's label.
 */
package com.ixriza.android.jump;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Keys  {
	
	
	public static BasiclibExtensionContext vbc;
	public static int isDebug=1;
	public static String szplatform;
	
	public static int PAY_Param=4;
	public static int PAY_Cancel=5;
	public static int PAY_Error=6;
	public static int AUTH_ActivityGetdata=7;
	public static int INIT_initError=8;
	public static int AUTH_Cancel=15;
	public static Boolean payedTask=false;
	/**
	 * These codes reuse the values 1 to 6, so they overlap PAY_Param, PAY_Cancel and PAY_Error,
	 * and a number on its own does not show which group it belongs to.
	 */
	public static int ASR_SUCCESS=1;
	public static int ASR_ERROR=2;
	public static int ASR_STATUS_START=3;
	public static int ASR_STATUS_STOP=4;
	public static int RECORD_STATUS=5;
	public static int RECORD_ERROR=6;
	public static String userInfo;
	
	public static void myDebug(String tag, String szLine) {
		// Output appears only when isDebug equals 1; any other value silences every myDebug call.
		if(isDebug==1)
			Log.i(tag, szLine);
	}

	
	public static String errJson(int nCode, String szDesc) {
		// szDesc is inserted without escaping, so errJson(6, "bad") gives
		// {"success":0,"ErrCode":6, "ErrStr":"bad"}, and szDesc must contain no quotes or
		// backslashes for the result to stay valid JSON.
		String responseString = String.format(
				"{\"success\":0,\"ErrCode\":%d, \"ErrStr\":\"%s\"}", nCode,
				szDesc);

		return responseString;
	}
	
	public static String getAppName(Context context) {  
        String appName = "";  
        PackageManager pm = context.getPackageManager();  
        ApplicationInfo ai;  
        try {  
            ai = pm.getApplicationInfo(context.getPackageName(), 0);  
            appName = (String) pm.getApplicationLabel(ai);  
        } catch (PackageManager.NameNotFoundException e) {  
            // If the package lookup fails, the trace is printed and the initial empty appName is
            // returned.
            e.printStackTrace();  
        }  
        return appName;  
    }  


}
