/*
 * Shows a payment web page in a WebView and binds to a remote AIDL service to obtain a QR-code URL
 * for the order given by the appKey, url and username extras. onCreate reads the extras, binds the
 * service and registers a receiver for the pay-success broadcast. onServiceConnected then fetches
 * the QR URL, and the page's JavaScript can call showToast to get user info, callback URL and QR
 * URL as JSON. The result goes back through Keys.vbc: success when the broadcast arrives,
 * otherwise cancel from onDestroy.
 */
package com.ixriza.android.Shadang.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bftv.fui.launcher.IMyAidlInterface;

import java.util.List;

public class BftvPayActivity extends Activity {
	private String _appKey;
	private String _callBackUrl;
	private String _username;
	/**
	 * Set false in onCreate and true only by the pay-success receiver; onDestroy reads it to
	 * decide whether to report cancel.
	 */
	private Boolean _bsuccess;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; unbind tests it before
	 * unbinding.
	 */
	private IMyAidlInterface _iMyAidlInterface;// 声明一个aidl接口
	private static final String LOCAL_URL = "http://pay.vendor.example/baofeng/qr.php";

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			_iMyAidlInterface = IMyAidlInterface.Stub.asInterface(service);
			// Queries the service as soon as the binding is ready; the URL is dropped here, but
			// getQRUrl sets Keys.payedTask when one comes back.
			getQRUrl();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Keys.myDebug("Bftv", "disconnect service");
			_iMyAidlInterface = null;
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The broadcast's extras are not read; success is always reported with errCode 0 and
			// an empty qrurl.
			String szJson = "{\"success\":1,\"func\":\"pay\",\"errCode\":0,\"qrurl\":\"\"}";
			Keys.vbc.dispatchEvent("onSendResult", szJson);
			// Set before finish so that onDestroy does not also send a cancel for this screen.
			_bsuccess = true;
			finish();
		}
	};

	/**
	 * Registered on the page as the JavaScript object "android" in onCreate.
	 */
	protected class WebInterface {
		public WebInterface() {

		}

		@JavascriptInterface
		public String showToast(String s) {
			String szjson = "";
			// Asks the remote service again on every call instead of reusing the URL fetched at
			// connect time.
			String QRUrl = getQRUrl();
			if(QRUrl != null && QRUrl.length() > 0) {
				// Keys.userInfo is inserted without quotes, so it must already be a JSON value;
				// the other three strings go between quotes as they are. An empty return means no
				// QR URL was available.
				szjson = String.format("{\"userinfo\":%s, \"cburl\":\"%s\", \"qrurl\":\"%s\", \"wkusername\":\"%s\"}", Keys.userInfo, _callBackUrl, QRUrl, _username);
			}
			return szjson;
		}

		@JavascriptInterface
		public void Back(String s) {
			Keys.myDebug("pay_back", "btn");
			finish();
		}

	}

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(LOCAL_URL);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Keys.myDebug("Bftv", "shouldOverrideUrlLoading " + url);
				return false;
			}
		});
		webView.addJavascriptInterface(new WebInterface(), "android");
		// Any exception while reading the extras reports a parameter error and closes the screen
		// before the service is bound.
		try {
			Intent intent = getIntent();
			_appKey = intent.getStringExtra("appKey");
			_callBackUrl = intent.getStringExtra("url");
			_username = intent.getStringExtra("username");
		} catch (Exception e) {
			Keys.vbc.dispatchEvent("onSendResult", Keys.errJson(Keys.PAY_Param, "获取参数错误"));
			finish();
			return;
		}

		_bsuccess = false;

		Keys.myDebug("pay_bind", "0");
		Intent intent2 = new Intent();
		intent2.setAction("com.bftv.fui.launcher.remoteservice");
		// Turns the action into an explicit component, since Android 5.0 and later refuse
		// bindService with an implicit intent.
		Intent eintent = new Intent(getExplicitIntent(getApplicationContext(), intent2));
		bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
		Keys.myDebug("pay_bind", "1");
		
		// The receiver stays registered until onDestroy, which unregisters it.
		IntentFilter filter = new IntentFilter("com.bftv.fui.usercenter.paysuccess");
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Returns null unless exactly one service answers the action; zero or several matches both
	 * give null.
	 */
	public Intent getExplicitIntent(Context context, Intent implicitIntent) {
	    PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
	    if (resolveInfo == null || resolveInfo.size() != 1) {
	        return null;
	    }

	    ResolveInfo serviceInfo = resolveInfo.get(0);
	    String packageName = serviceInfo.serviceInfo.packageName;
	    String className = serviceInfo.serviceInfo.name;
	    ComponentName component = new ComponentName(packageName, className);

	    Intent explicitIntent = new Intent(implicitIntent);
	    explicitIntent.setComponent(component);
	  
	    return explicitIntent;
	}
	
	private void bind() {

		Keys.myDebug("pay_bind", "0");
		Intent intent2 = new Intent();
		intent2.setAction("com.bftv.fui.launcher.remoteservice");
		bindService(intent2, mConnection, Context.BIND_AUTO_CREATE);
		Keys.myDebug("pay_bind", "1");

	}

	/**
	 * Unbinds only while a live interface is held, so after a disconnect or a connection that
	 * never completed nothing is unbound.
	 */
	private void unbind() {
		if (_iMyAidlInterface != null) {
			unbindService(mConnection);
			Keys.myDebug("pay_unbind", "1");
		}
	}

	/**
	 * Returns "" when the remote call throws RemoteException and null when the service answers
	 * null; Keys.payedTask is set only for a non-null URL.
	 */
	public String getQRUrl() {
		String QRUrl = "";
		Keys.myDebug("pay_geturl", "0");
		try {
			QRUrl = _iMyAidlInterface.getBackUrl(_callBackUrl, _appKey);
			if (QRUrl != null) {
				Keys.myDebug("pay_showqr", "1");
				Keys.myDebug("pay_geturl", QRUrl);
				Keys.payedTask = true;
			}

		} catch (RemoteException e) {

		}
		return QRUrl;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Keys.myDebug("bftvpay", "onStart called.");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Keys.myDebug("bftvpay", "onRestart called.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Keys.myDebug("bftvpay", "onResume called.");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Keys.myDebug("bftvpay", "onPause called.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Keys.myDebug("bftvpay", "onStop called.");

	}

	@Override
	protected void onDestroy() {
		Keys.myDebug("bftvpay", "onStop called.");
		unbind();
		unregisterReceiver(broadcastReceiver);
		// Any close without the pay-success broadcast, including the page's Back call or the back
		// key, is reported as cancel.
		if(!_bsuccess) {
			Keys.vbc.dispatchEvent("onSendResult", Keys.errJson(Keys.PAY_Cancel, "取消"));
		}
		super.onDestroy();
	}

}
