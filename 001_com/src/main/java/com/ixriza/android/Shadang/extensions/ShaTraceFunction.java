/*
 * Writes the caller's second argument to the debug log under the tag given as the first, and
 * returns true.
 */
package com.ixriza.android.Shadang.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class ShaTraceFunction extends WeChatFun {
	@Override
	public FREObject doCall(FREContext ctx, FREObject[] ps) {
		Boolean rc = false;
		super.doCall(ctx, ps);
		
		String tar = getString(ps, 0);
		String msg = getString(ps, 1);
		Keys.myDebug(tar, msg);
		
		rc = true;
		return fromBoolean(rc);
	}
}
