/*
 * Returns the version code of the installed package named by the first argument, or 0 when no such
 * package is found.
 */
package com.ixriza.android.WkauthANE.extensions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class WkAppInstalledFunction extends WeChatFun {

	public WkAppInstalledFunction() {
		super();
	}

	@Override
	public FREObject doCall(FREContext context, FREObject[] args) {
		super.doCall(context, args);
		Boolean success = false;
		int nver = 0;
		Keys.myDebug("wkauth", "0");
		String szpackname = this.getString(args, 0);
		
		try {
			// A missing package throws NameNotFoundException, which is caught below and leaves
			// nver at 0, so an uninstalled app yields 0.
			PackageInfo packInfo = this.view.getPackageManager().getPackageInfo(szpackname, 0);
			nver = packInfo.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		

		Keys.myDebug("wkauth", "4:" + String.valueOf(success));

		return this.fromInt(nver);
	}

}
