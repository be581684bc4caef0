/*
 * Reports whether an account of type com.ixriza exists. Unless the first argument is false, it
 * also requests a "Read only" token for the first such account. That token is awaited on a
 * separate thread and reaches ActionScript later as an onSendResult JSON event, so the returned
 * boolean reflects only whether an account is present.
 */
package com.ixriza.android.WkauthANE.extensions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ixriza.aauth.AccountGeneral;

public class WkauthGetauthFunction extends WeChatFun {

	private AccountManager mAccountManager;

    private Account[] availableAccounts;

	public WkauthGetauthFunction() {
		super();
	}

	@Override
	public FREObject doCall(FREContext context, FREObject[] args) {
		Boolean result = false;
		Boolean getToken = true;
		
		super.doCall(context, args);
		Log.i("uniauth", "auth:0");
		try{

			// With no arguments, getToken stays true and a token is requested.
			if(args.length > 0) getToken = this.getBoolean(args, 0);

			Log.i("uniauth", "auth:0.1");
			mAccountManager = AccountManager.get(this.view.getBaseContext());
			Log.i("uniauth", "auth:0.2");
			if(mAccountManager != null){
				Log.i("uniauth", "auth:1");
				availableAccounts = mAccountManager.getAccountsByType("com.ixriza");
				if(availableAccounts.length > 0){
					Log.i("uniauth", "auth:2");
					result = true;
					if(getToken){
						Log.i("uniauth", "auth:3");
						getExistingAccountAuthToken(availableAccounts[0], "Read only");
					}
				}
			}
		}catch(Exception e){
			// An exception thrown after result is set, for example by getAuthToken, still lets the
			// call return true.
			Keys.myDebug("uniauth", e.getMessage());
		}

		return this.fromBoolean(result);

	}

	private void getExistingAccountAuthToken(Account account, String tokenType) {
		// With notifyAuthFailure false and no activity or callback, the returned future is blocked
		// on in a new thread, because getResult must not be called on the main thread.
		final AccountManagerFuture<Bundle> future = mAccountManager.getAuthToken(account, tokenType, null, false, null, null);
		Log.i("getExistingAccountAuthToken", "1");

		new Thread(new Runnable() {
			public void run() {
				try {
					Bundle bnd = future.getResult();
					String accountUser = bnd.getString(AccountManager.KEY_ACCOUNT_NAME);


					String sztoken = 	bnd.getString(AccountManager.KEY_AUTHTOKEN);
					String szmessage = bnd.getString(AccountManager.KEY_ERROR_MESSAGE);

					if(sztoken!=null && sztoken.length()>0)
					{
						Keys.dispatchEvent("onSendResult", "{\"success\":1,\"user\":\""+ accountUser + "\",\"token\":\""+sztoken+"\"}");
					}else{
						// Without a token, an error message that starts with "{" is forwarded
						// unchanged as JSON; any other text is wrapped with TOKEN_OTHER as
						// ErrCode.
						if(szmessage.substring(0, 1).equalsIgnoreCase("{")){
							Keys.dispatchEvent("onSendResult", szmessage);

						}else{
							String szjson = String.format("{\"success\":0,\"ErrCode\":%d,\"ErrText\":\"%s\"}", AccountGeneral.TOKEN_OTHER, szmessage);
							Keys.dispatchEvent("onSendResult", szjson);

						}
					}

					Log.i("SUCCESS", "ntoken: " + accountUser);
				} catch (Exception e) {
					e.printStackTrace();

					// Any exception while waiting or reading the result is sent in the same JSON
					// error shape, carrying the exception message.
					String szjson = String.format("{\"success\":0,\"ErrCode\":%d,\"ErrText\":\"%s\"}", AccountGeneral.TOKEN_OTHER, e.getMessage() );
					Keys.dispatchEvent("onSendResult", szjson);

					Log.i("fail", e.getMessage());
				}
			}
		}).start();

		Log.i("getExistingAccountAuthToken", "2");
	}
}
