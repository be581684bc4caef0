package com.ixriza.android.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's details page in a market app.
 */
public class MarketUtils {

	/** Started from JumpShop.Myapp, the Application JumpShop keeps for it. */
	public static void launchAppDetail(String appPkg, String marketPkg) {
		// JumpShop.Myapp must already be set; startActivity on a null context throws.
		launchAppDetail(JumpShop.Myapp, appPkg, marketPkg);
	}

	/** market://details?id=appPkg in the market marketPkg, or in any market when it is empty. */
	public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
		// A null or empty marketPkg leaves the intent without a package, so the system picks the
		// market app.
		if (!TextUtils.isEmpty(marketPkg)) {
			intent.setPackage(marketPkg);
		}
		// Needed because the context may be the Application rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
