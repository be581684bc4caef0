/*
 * Dangbei pay screen. startPay copies six fields of the order JSON into the extras the SDK's
 * DangBeiPayActivity reads, then waits for its result. onActivityResult turns that result into a
 * single onSendResult event and finishes.
 */
package com.ixriza.android.Shadang.extensions;

import android.content.Intent;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

import org.json.JSONObject;

/**
 * Pays through the Dangbei pay SDK with the order fields com.example.dangbeipay.DangBeiActivity
 * sends.
 */
public class DangbeiPayActivity extends HitvPayActivity {

	public DangbeiPayActivity() {
		marketName = "dangbeipay";
	}

	@Override
	protected Boolean startPay(String szjson) {
		Boolean brc = false;
		try {
			Keys.myDebug(marketName, "0");
			// JSON keys and extra names differ: amount goes as Pprice, custOrderId as order and
			// extraData as extra. getString throws on any missing key, which lands in the catch
			// below.
			JSONObject Pdata = new JSONObject(szjson);
			Intent intentPay = new Intent(this, DangBeiPayActivity.class);
			intentPay.putExtra("PID", Pdata.getString("PID"));
			intentPay.putExtra("Pname", Pdata.getString("Pname"));
			intentPay.putExtra("Pprice", Pdata.getString("amount"));
			intentPay.putExtra("Pdesc", Pdata.getString("Pdesc"));
			intentPay.putExtra("order", Pdata.getString("custOrderId"));
			intentPay.putExtra("extra", Pdata.getString("extraData"));
			startActivityForResult(intentPay, 0);
			brc = true;
		} catch (Exception ex) {
			// A parse failure or a missing field reports PAY_Error and finishes, so no SDK screen
			// opens and startPay returns false.
			ex.printStackTrace();
			Keys.vbc.dispatchEvent("onSendResult", Keys.errJson(Keys.PAY_Error, "支付错误"));
			finish();
		}
		return brc;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Keys.myDebug(marketName, "onActivityResult .reqcode=" + requestCode + ",resultCode=" + resultCode);
		String szJson;
		// Success needs RESULT_OK, a non-null intent and back equal to 1. Anything else, including
		// backing out with no intent, becomes PAY_Cancel. For example, back=1 with Out_trade_no
		// "order" gives {"success":1,"errCode":0,"Out_trade_no":"order"}.
		if (resultCode == RESULT_OK && data != null && data.getIntExtra("back", 0) == 1) {
			Keys.payedTask = true;
			szJson = String.format("{\"success\":1,\"errCode\":0,\"Out_trade_no\":\"%s\"}",
					data.getStringExtra("Out_trade_no"));
		} else {
			szJson = Keys.errJson(Keys.PAY_Cancel, "支付失败");
		}
		Keys.vbc.dispatchEvent("onSendResult", szJson);
		finish();
	}
}
