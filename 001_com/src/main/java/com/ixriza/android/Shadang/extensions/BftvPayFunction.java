/*
 * AIR function that clears Keys.payedTask and starts BftvPayActivity. It passes its first three
 * arguments as the appKey, url and username extras, and returns true once the start has been
 * requested.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class BftvPayFunction extends WeChatFun {

	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		Boolean rc = false;
		super.doCall(ctx, ps);

		Keys.payedTask = false;
		Intent intent = new Intent();
		intent.setClass(view, BftvPayActivity.class);
		intent.putExtra("appKey", getString(ps, 0));
		intent.putExtra("url", getString(ps, 1));
		intent.putExtra("username", getString(ps, 2));
		view.startActivity(intent);
		rc = true;
		Keys.myDebug("pay", "4:" + String.valueOf(rc));
		return fromBoolean(rc);
	}

}
