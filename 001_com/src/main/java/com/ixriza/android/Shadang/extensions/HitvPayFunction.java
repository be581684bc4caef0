/*
 * Starts HitvPayActivity with the caller's first argument as the "jdata" extra, clearing
 * Keys.payedTask first so the activity's cancel check starts fresh. It returns true once the
 * launch call returns, and the payment result arrives later as an event.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class HitvPayFunction extends WeChatFun {
	protected Class<?> payActivity = HitvPayActivity.class;


	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		Boolean rc = false;
		super.doCall(ctx, ps);
		
		String jdata = getString(ps, 0);
		Keys.payedTask = false;
		Intent intent = new Intent();
		intent.setClass(view, payActivity);
		intent.putExtra("jdata", jdata);
		view.startActivity(intent);	
		rc = true;
		Keys.myDebug("pay", "4:"+String.valueOf(rc));
		return fromBoolean(rc);
	}

}
