/*
 * Resets Keys.payedTask, then returns true only if the package manager finds at least one activity
 * for ShafaPayActivity.PAY_ACTION. False therefore means nothing installed answers that action.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

/**
 * Whether an app answers the Shafa market's pay action.
 */
public class ShaInitFunction extends WeChatFun {

	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		super.doCall(ctx, ps);
		Keys.payedTask = false;
		Intent intent = new Intent(ShafaPayActivity.PAY_ACTION);
		Boolean rc = !view.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
		Keys.myDebug("sha_init", String.valueOf(rc));
		return fromBoolean(rc);
	}

}
