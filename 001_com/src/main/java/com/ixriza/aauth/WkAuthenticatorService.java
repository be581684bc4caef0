package com.ixriza.aauth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Android binds for account type com.ixriza: hosts the authenticator.
 */
public class WkAuthenticatorService extends Service {
	private WkAuthenticator mAuthenticator;

	@Override
	public void onCreate() {
		super.onCreate();
		mAuthenticator = new WkAuthenticator(this);
		// Set once in onCreate, which Android runs before any bind.
		mAuthenticator.pm = getPackageManager();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the binder of the same authenticator.
		return mAuthenticator.getIBinder();
	}
}
