/*
 * Invisible activity that passes a JSON order from the "jdata" extra to an external payment app
 * through an implicit intent and turns its answer into an event on Keys.vbc. startPay copies fixed
 * fields into intent extras and starts the pay screen for result with request code 1, and
 * onActivityResult reports success, failure or cancel. onResume, after a restart, reports cancel
 * whenever the screen is still open and Keys.payedTask, which HitvPayFunction clears before
 * launching, is not set.
 */
package com.ixriza.android.Shadang.extensions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class HitvPayActivity extends Activity {
	/**
	 * Log tag for every message from this activity.
	 */
	protected String marketName = "hitvpay";
	/**
	 * Set once the pay app has covered this screen and it comes back; onResume acts only after
	 * that.
	 */
	private boolean restarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

	
		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		layout.setOrientation(LinearLayout.VERTICAL);

		setContentView(layout, layoutParams);
		layoutParams.weight = 1;

		// The screen only launches the pay app and relays its result, so it is never shown.
		setVisible(false);

		try {
			Intent intent = getIntent();
			String szjson = intent.getStringExtra("jdata");
			startPay(szjson);
		} catch (Exception e) {
			Keys.vbc.dispatchEvent("onSendResult",
					Keys.errJson(Keys.PAY_Param, "获取参数错误"));
			finish();
		}

	}

	protected Boolean startPay(String szjson) {
		Boolean brc = false;

		// Every key here must be present in the JSON, as must the boolean isCardPay; a missing one
		// throws and lands in the catch.
		String[] strArray = { "appName", "packageName", "paymentMD5Key",
				"tradeNum", "goodsPrice", "goodsName", "alipayUserAmount",
				"notifyUrl", "platformId" };

		try {
			Keys.myDebug(marketName, "0");
			JSONObject jObj = new JSONObject(szjson);
			Intent intentPay = new Intent();
			intentPay.setAction("com.hisense.hitv.payment.QC");
			for (int i = 0; i < strArray.length; i++) {
				intentPay.putExtra(strArray[i], jObj.getString(strArray[i]));
			}
			intentPay.putExtra("isCardPay", jObj.getBoolean("isCardPay"));
			startActivityForResult(intentPay, 1);
			Keys.myDebug(marketName, "1");
			brc = true;
		} catch (Exception ex) {
			// Bad JSON, a missing key, or no app handling the payment action all end here: a
			// details page for the payment package is opened and a pay error is reported.
			ex.printStackTrace();
			Intent it = new Intent("android.intent.action.VIEW");
			it.setData(Uri
					.parse("himarket://details?id=com.hisense.hitv.payment&isAutoDownload=1"));
			startActivity(it);

			Keys.vbc.dispatchEvent("onSendResult",
					Keys.errJson(Keys.PAY_Error, "支付错误"));
			finish();
		}
		return brc;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String szJson = "";
		Keys.myDebug(marketName, "onActivityResult .reqcode=" + requestCode
				+ ",resultCode=" + resultCode);
		// A cancel finishes here, and the RESULT_OK branch below is then skipped because the codes
		// differ.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			Keys.vbc.dispatchEvent("onSendResult",
					Keys.errJson(Keys.PAY_Cancel, "取消"));
			finish();
		}
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String platformId = bundle.getString("platformId");
			String trade_no = bundle.getString("trade_no");
			String payResult = bundle.getString("payResult");
			Keys.myDebug(marketName, "ret: platformId=" + platformId
					+ ",payResult=" + payResult + ",trade_no=" + trade_no);
			// For example "TRADE_SUCCESS" ends with SUCCESS and counts as paid, "WAIT_BUYER_PAY"
			// sends nothing, and any other value sends a pay error.
			if (payResult.endsWith("SUCCESS")
					|| payResult.endsWith("FINISHED")) {
				Keys.payedTask = true;
				szJson = String
						.format("{\"success\":1,\"errCode\":0,\"Out_trade_no\":\"%s\",\"platformId\":\"%s\"}",
								trade_no, platformId);
			} else if (payResult.equalsIgnoreCase("WAIT_BUYER_PAY")) {
				// payment still pending; report nothing yet
			} else {
				szJson = Keys.errJson(Keys.PAY_Error, "支付失败");
			}
			// When nothing is sent, the following onResume finds the screen still open and, unless
			// Keys.payedTask is true, reports cancel.
			if (szJson.length() > 0) {
				Keys.vbc.dispatchEvent("onSendResult", szJson);
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Keys.myDebug(marketName, "onStart called.");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Keys.myDebug(marketName, "onRestart called.");
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Keys.myDebug(marketName, "onResume called.");
		// The pay screen's result comes after onRestart, before onResume: a cancel is sent only when
		// no result has closed this screen.
		if (restarted && !isFinishing()) {
			// Keys.payedTask true means success was already reported, so the screen just closes.
			if (!Keys.payedTask) {
				Keys.vbc.dispatchEvent("onSendResult",
						Keys.errJson(Keys.PAY_Cancel, "取消"));
			}
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Keys.myDebug(marketName, "onPause called.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Keys.myDebug(marketName, "onStop called.");
	}

	@Override
	protected void onDestroy() {
		Keys.myDebug(marketName, "onStop called.");
		super.onDestroy();
	}

}
