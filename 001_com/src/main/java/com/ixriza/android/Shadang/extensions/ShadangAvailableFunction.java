/*
 * Answers true when the package manager has info for the package named in the first argument.
 * NameNotFoundException is the not-installed case and leaves the result false.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

/**
 * Whether the package named by the argument is installed.
 */
public class ShadangAvailableFunction extends WeChatFun {

	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		Boolean isInstalled = false;
		String szpackname = getString(ps, 0);
		try {
			// Flags 0 asks for no extra data; only whether the lookup succeeds matters, and
			// versionCode is only logged.
			PackageInfo info = view.getPackageManager().getPackageInfo(szpackname, 0);
			Keys.myDebug("ane", "pack found:" + String.valueOf(info.versionCode));
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			Keys.myDebug("ane", "pack find Exception:" + e.getMessage());
		}
		return fromBoolean(isInstalled);
	}

}
