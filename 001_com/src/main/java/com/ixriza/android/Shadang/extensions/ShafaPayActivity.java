package com.ixriza.android.Shadang.extensions;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Pays through the Shafa market: every field of the order JSON goes as an extra to its pay screen,
 * whose result HitvPayActivity reads.
 */
public class ShafaPayActivity extends HitvPayActivity {
	static final String PAY_ACTION = "com.shafa.market.pay";
	protected String payPackage = "com.shafa.market";
	/**
	 * Subclasses replace payPackage and payAction in their constructors.
	 */
	protected String payAction = PAY_ACTION;

	public ShafaPayActivity() {
		marketName = "shafapay";
	}

	@Override
	protected Boolean startPay(String szjson) {
		Boolean brc = false;
		try {
			Keys.myDebug(marketName, "0");
			// Only JSONException is caught: bad JSON sends PAY_Error and finishes.
			JSONObject jObj = new JSONObject(szjson);
			Intent intentPay = new Intent(payAction);
			// Pinned to one package, so another app answering the same action is not chosen.
			intentPay.setPackage(payPackage);
			Iterator<String> keys = jObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns other values to text: {"b":2} goes as extra b = "2".
				intentPay.putExtra(key, jObj.getString(key));
			}
			// HitvPayActivity reads the result of this request.
			startActivityForResult(intentPay, 1);
			Keys.myDebug(marketName, "1");
			brc = true;
		} catch (JSONException ex) {
			ex.printStackTrace();
			Keys.vbc.dispatchEvent("onSendResult", Keys.errJson(Keys.PAY_Error, "支付错误"));
			finish();
		}
		return brc;
	}
}
