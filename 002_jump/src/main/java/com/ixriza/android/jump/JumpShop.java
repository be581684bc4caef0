/*
 * Handles the one native call registered by the extension context. Argument 0 selects the action:
 * 1 passes a package name and store name to MarketUtils to open an app-store detail page, and 2
 * launches an installed package directly. The int result comes from the nrc field, which is kept
 * between calls.
 */
package com.ixriza.android.jump;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class JumpShop extends WeChatFun{
	
	
	private Context context;
	private String PayData;
	private String[] Insname = {
			"com.huawei.android.launcher",
			"com.shafa.market",
			"com.dangbeimarket",
			"com.letv.tvos.gamecenter",
			"com.hisense.store.tv",
			"com.coocaa.homeshell",
			"com.tianci.movieplatform",
			"com.bftv.fui.usercenter"
			};
	public  static boolean IsPay=false;
	public  static boolean IsInit=false;
	public  static Application Myapp;
	private String ToPkgName="";
	private String ShopName="";
	private int nrc=0;

	public FREObject doCall(FREContext ctx, FREObject[] ps) {

		Boolean canPay = false;
		long MCHId =0;
		super.doCall(ctx, ps);
		// Case 1 and any unknown selector leave nrc untouched, so they return whatever the
		// previous call left there (0 on the first call).
		int nfunc = getInt(ps, 0);
		Keys.myDebug("ane doCall", "func=" + nfunc);
		// context and Myapp are read again from the inherited view on every call, so view must be
		// non-null once super.doCall returns.
		context = view.getBaseContext();
		Myapp = view.getApplication();
		switch (nfunc) {
			case 1:
				ToPkgName= getString(ps,1);
				ShopName= getString(ps,2);
				JumpNo1();
				break;
			case 2:
				// 启动指定包名的应用
				ToPkgName= getString(ps,1);
				// nrc is reset first so that a package with no launch intent, such as one not
				// installed, reports 0.
				nrc=0;
				Intent it = view.getPackageManager().getLaunchIntentForPackage(ToPkgName);
				if(it != null){
					// With FLAG_ACTIVITY_NEW_TASK the target app starts in its own task instead of
					// on the caller's back stack.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					view.startActivity(it);
					nrc=1;
				}
				break;
		}
		return fromInt(nrc);
	}

	 
	private void JumpNo1(){
		Keys.myDebug("signIn", "Logzzz--JumpNo1-----ToPkgName:" + ToPkgName +"ShopName："+ ShopName);
		// 跳转应用商店并进入应用详情页
		MarketUtils.launchAppDetail(ToPkgName, ShopName);
	}

	
}
