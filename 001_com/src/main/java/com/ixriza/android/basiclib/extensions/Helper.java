package com.ixriza.android.basiclib.extensions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Helper {

	/** The app's manifest meta-data int of that name, or the default when there is none. */
	public static int getMetaDataInt(Context context, String name, int defaultValue) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// Also the default when the key holds no int.
				return appInfo.metaData.getInt(name, defaultValue);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the app has no meta-data or the package lookup failed.
		return defaultValue;
	}
}
