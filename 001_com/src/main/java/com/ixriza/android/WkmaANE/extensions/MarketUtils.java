package com.ixriza.android.WkmaANE.extensions;

/**
 * Opens an app's details page in a market app, as the jump extension does.
 */
public class MarketUtils {

	/** Started from WkmaJumpShopFunction.Myapp, the Application that function keeps for it. */
	public static void launchAppDetail(String appPkg, String marketPkg) {
		// Passes the Application that WkmaJumpShopFunction keeps as the context.
		com.ixriza.android.jump.MarketUtils.launchAppDetail(WkmaJumpShopFunction.Myapp, appPkg, marketPkg);
	}
}
