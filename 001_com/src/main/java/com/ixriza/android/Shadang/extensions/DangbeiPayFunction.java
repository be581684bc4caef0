package com.ixriza.android.Shadang.extensions;

/**
 * As HitvPayFunction: starts DangbeiPayActivity with the order JSON as jdata.
 */
public class DangbeiPayFunction extends HitvPayFunction {
	public DangbeiPayFunction() {
		// Only the started activity differs from HitvPayFunction.
		payActivity = DangbeiPayActivity.class;
	}
}
