package com.bftv.fui.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Baofeng launcher's AIDL interface, in its Java form: the launcher answers
 * getBackUrl with the QR address of a payment.
 */
public interface IMyAidlInterface extends IInterface {
	String getBackUrl(String callbackUrl, String appKey) throws RemoteException;

	abstract class Stub extends Binder implements IMyAidlInterface {
		private static final String DESCRIPTOR = "com.bftv.fui.launcher.IMyAidlInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Remote binders give null; generated AIDL returns a Proxy.
		 */
		public static IMyAidlInterface asInterface(IBinder obj) {
			return obj == null ? null : (IMyAidlInterface) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
