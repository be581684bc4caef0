/*
 * Takes a command, a package id and an APK path, and starts WkmaInstallActivity with them as
 * extras under the keys that activity reads. For "install" the activity is started only if the APK
 * file exists. Any other command starts it unconditionally. The returned boolean says whether the
 * activity was started, not whether installing or uninstalling succeeded, which arrives later as
 * an "onInstall" event.
 */
package com.ixriza.android.WkmaANE.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.io.File;

public class WkmaInstallFunction extends WeChatFun{

	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);	

     Boolean brc = true;
    Keys.myDebug("WkmaInstallFunction","0");
	String szfunc = getString(ps, 0);   
    String apkid = getString(ps, 1);
    String apkfilename = getString(ps, 2);
    if(szfunc.equalsIgnoreCase("install")) {
        File hFile = new File(apkfilename);
        brc = hFile.exists();
    }
    
    if(brc) {
        Intent intent = new Intent();
        intent.setClass(view, WkmaInstallActivity.class);
        intent.putExtra("apkid",apkid);
        intent.putExtra("apkfilename",apkfilename);
        intent.putExtra("func",szfunc);
        view.startActivity(intent); 
    }
    return fromBoolean(brc);
	}
}
