package com.ixriza.android.Shadang.extensions;

/**
 * As HitvPayFunction: starts ShafaPayActivity with the order JSON as jdata.
 */
public class ShafaPayFunction extends HitvPayFunction {
	public ShafaPayFunction() {
		// Only the started activity differs from HitvPayFunction.
		payActivity = ShafaPayActivity.class;
	}
}
