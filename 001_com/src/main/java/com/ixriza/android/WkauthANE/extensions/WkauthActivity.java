package com.ixriza.android.WkauthANE.extensions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Invisible activity that asks the account manager for a token on account type "com.ixriza" and
 * finishes on restart.
 */
public class WkauthActivity extends Activity {

    private AccountManager mAccountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout, layoutParams);
        layoutParams.weight=1.0f;

        // Hidden so only the account picker or authenticator UI is shown over the app.
        setVisible(false);

        Log.i("uniauth", "auth:0.1");
        mAccountManager = AccountManager.get(this);
        if(mAccountManager != null){
            Log.i("uniauth", "auth:0.2");
            String accountType = "com.ixriza";
            String tokenType = "Read only";
            getTokenForAccountCreateIfNeeded(accountType, tokenType);
        }

        Log.i("uniauth", "auth:0.3");
    }

    /**
     * Get a auth token for the account.
     * If not exist - add it and then return its auth token.
     * If one exist - return its auth token.
     * If more than one exists - show a picker and return the select account's auth token.
     */
    private void getTokenForAccountCreateIfNeeded(String accountType, String authTokenType) {
        Log.i("uniauth", "auth:1");

        // Passing this activity lets the account manager show its own picker or add-account
        // screens; the result arrives asynchronously in the callback.
        mAccountManager.getAuthTokenByFeatures(accountType, authTokenType, null, this, null, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        Log.i("uniauth", "auth:3");
                        Bundle bnd = null;
                        try {
                        	bnd = future.getResult();

                            // The callback reads the account name from the result bundle and that
                            // account's password from the account manager (the token result carries
                            // none); a null password is sent as the text "null".
                            String accountUser = bnd.getString(AccountManager.KEY_ACCOUNT_NAME);
                            String accountPass = mAccountManager.getPassword(new Account(accountUser, accountType));

                            Keys.dispatchEvent("onSendResult", "<root><success>1</success><user>"+TextUtils.htmlEncode(accountUser)+"</user><pass>"+TextUtils.htmlEncode(String.valueOf(accountPass))+"</pass></root>");
                        }catch (Exception e) {
                            e.printStackTrace();
                            Keys.dispatchEvent("onSendResult", "<root><success>0</success></root>");
                        }
                    }
                }
                , null);
        Log.i("uniauth", "auth:2");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Keys.myDebug("mipay", "onStart called.");
    }


    @Override
    protected void onRestart() {
        // Coming back after the account UI returns here, so the activity closes itself rather than
        // staying as an empty screen.
        super.onRestart();
        Keys.myDebug("mipay", "onRestart called.");
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Keys.myDebug("mipay", "onResume called.");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Keys.myDebug("mipay", "onPause called.");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Keys.myDebug("mipay", "onStop called.");
    }

    @Override
    protected void onDestroy() {
        Keys.myDebug("mipay", "onStop called.");
        super.onDestroy();

    }


}
