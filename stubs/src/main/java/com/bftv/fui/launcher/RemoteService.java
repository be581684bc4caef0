package com.bftv.fui.launcher;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * Stand-in for the Baofeng launcher's remote service (action com.bftv.fui.launcher.remoteservice):
 * answers getBackUrl with a QR address made from its arguments.
 */
public class RemoteService extends Service {
	private final IMyAidlInterface.Stub binder = new IMyAidlInterface.Stub() {
		@Override
		public String getBackUrl(String callbackUrl, String appKey) {
			return "qr://launcher/pay?appKey=" + Uri.encode(appKey) + "&callback=" + Uri.encode(callbackUrl);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
