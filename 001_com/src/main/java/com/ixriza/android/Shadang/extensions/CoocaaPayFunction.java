package com.ixriza.android.Shadang.extensions;

/**
 * As HitvPayFunction: starts CoocaaPayActivity with the order JSON as jdata.
 */
public class CoocaaPayFunction extends HitvPayFunction {
	public CoocaaPayFunction() {
		// Only the started activity differs from HitvPayFunction.
		payActivity = CoocaaPayActivity.class;
	}
}
