package com.ixriza.android.Shadang.extensions;

/**
 * Pays through the Coocaa home shell, as ShafaPayActivity does through the Shafa market.
 */
public class CoocaaPayActivity extends ShafaPayActivity {
	public CoocaaPayActivity() {
		// marketName tags the logs; the action and package select the Coocaa pay screen.
		marketName = "coocaapay";
		payPackage = "com.coocaa.homeshell";
		payAction = "com.coocaa.homeshell.pay";
	}
}
