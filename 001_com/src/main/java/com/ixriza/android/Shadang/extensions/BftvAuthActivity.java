/*
 * Runs a sign-in round trip through another app. onCreate shows an empty, hidden layout and
 * launches the com.bftv.fui.usercenter package. onRestart, reached when the user comes back, reads
 * the user through BftvAuthFunction and dispatches it as onSendResult. Both paths call finish, so
 * each start sends at most one result.
 */
package com.ixriza.android.Shadang.extensions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Invisible activity that opens the Baofeng user centre for the user to sign in, then sends who
 * signed in, or AUTH_Cancel, when the user comes back.
 */
public class BftvAuthActivity extends Activity {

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
		setVisible(false);

		Intent intent = getPackageManager().getLaunchIntentForPackage("com.bftv.fui.usercenter");
		// With no launchable user centre there is nothing to wait for, so the AUTH_Cancel error
		// goes out at once and onRestart never runs.
		if (intent == null) {
			Keys.vbc.dispatchEvent("onSendResult", Keys.errJson(Keys.AUTH_Cancel, "取消"));
			finish();
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Keys.myDebug("bftvauth", "onRestart called.");
		BftvAuthFunction query = new BftvAuthFunction();
		String szJson = query.getBaseUserInfo(getApplicationContext());
		// When query._bisauth is false after the lookup, the JSON from getBaseUserInfo is replaced
		// by the AUTH_Cancel error. The caller then sees the same result as when the user centre
		// is missing.
		if (!query._bisauth) {
			szJson = Keys.errJson(Keys.AUTH_Cancel, "取消");
		}
		Keys.vbc.dispatchEvent("onSendResult", szJson);
		finish();
	}
}
