package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Dangbei pay SDK's pay screen (a billing service): takes the order extras (PID,
 * Pname, Pprice, Pdesc, order, extra) and finishes with RESULT_OK, "back" (1 paid, 0 not) and
 * "Out_trade_no" (the order). It answers unpaid; only a test's own call to answerPaid makes it paid.
 */
public class DangBeiPayActivity extends Activity {
	private static boolean paid = false;

	/** For tests only. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent order = getIntent();
		Intent result = new Intent();
		result.putExtra("back", paid ? 1 : 0);
		result.putExtra("Out_trade_no", order.getStringExtra("order"));
		setResult(RESULT_OK, result);
		finish();
	}
}
