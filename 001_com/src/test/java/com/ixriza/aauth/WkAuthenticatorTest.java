/*
 * Robolectric test of the com.ixriza authenticator, reached through the binder
 * WkAuthenticatorService returns, as Android's account manager reaches it. Installed apps with
 * chosen uids, names and certificates, plus three stored accounts, set up the cases. Each
 * getAuthToken yields either a 32-hex-digit token or an ErrCode in the error-message JSON. The
 * server address comes from the wkauth.sso.url property, which points in turn at a local SSO
 * server, at nothing, and at a server answering HTML.
 */
package com.ixriza.aauth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.ixriza.sso.SsoServer;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WkAuthenticatorTest {
	/**
	 * JUnit makes a new instance for each test, so these initialisers give each test its own
	 * service and binder proxy.
	 */
	final WkAuthenticatorService service = Robolectric.buildService(WkAuthenticatorService.class).create().get();
	final IAccountAuthenticator auth = IAccountAuthenticator.Stub
			.asInterface(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));

	/** As Android's account manager calls it: caller uid in the options, result through the response. */
	Bundle token(int uid, String name, String type) throws Exception {
		// The response callback stores the bundle in this array, which is read as soon as
		// getAuthToken returns. A result not delivered during the call would come back null.
		Bundle[] got = new Bundle[1];
		Bundle options = new Bundle();
		options.putInt(AccountManager.KEY_CALLER_UID, uid);
		auth.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
			public void onResult(Bundle b) { got[0] = b; }
			public void onRequestContinued() {}
			// Every refusal is expected as a result bundle with an error message, so any onError
			// call fails the test.
			public void onError(int code, String m) { fail(m); }
		}, new Account(name, AccountGeneral.ACCOUNT_TYPE), type, options);
		return got[0];
	}

	/** An installed app: its uid, package name and signing certificate. */
	void app(int uid, String name, String cert) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.signatures = new Signature[] { new Signature(cert) };
		shadowOf(service.getPackageManager()).installPackage(p);
		// Ties the uid to the package name, so a KEY_CALLER_UID passed in token resolves to this
		// package.
		shadowOf(service.getPackageManager()).setNameForUid(uid, name);
	}

	int err(Bundle b) throws Exception {
		// A refusal must carry no token; an absent token defaults to the empty string, so the
		// check passes for that case too.
		assertEquals("", b.getString(AccountManager.KEY_AUTHTOKEN, ""));
		return new JSONObject(b.getString(AccountManager.KEY_ERROR_MESSAGE)).getInt("ErrCode");
	}

	@Test
	public void getAuthToken() throws Exception {
		// The authenticator's own package gets certificate 0a1b, the same as apps 1 to 3 and
		// unlike app 4's 0c0d.
		shadowOf(service.getApplication()).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
		shadowOf(service.getPackageManager()).getInternalMutablePackageInfo(service.getPackageName()).signatures =
				new Signature[] { new Signature("0a1b") };
		app(1, "air.com.ixriza.app", "0a1b");
		app(2, "air.air.zjFunc.IChildandroid", "0a1b");
		app(3, "x.air.com.ixriza.app", "0a1b");
		app(4, "air.com.ixriza.other", "0c0d");
		AccountManager am = AccountManager.get(service);
		am.addAccountExplicitly(new Account("bob", AccountGeneral.ACCOUNT_TYPE), "pw", null);
		am.addAccountExplicitly(new Account("eve", AccountGeneral.ACCOUNT_TYPE), "bad", null);
		am.addAccountExplicitly(new Account("ann", AccountGeneral.ACCOUNT_TYPE), null, null);
		SsoServer sso = new SsoServer(0, Map.of("bob", "pw"));
		System.setProperty("wkauth.sso.url", sso.url());
		try {
			// Uid 1 has the expected name and certificate and gets a token. Uid 3, whose name has
			// an extra prefix, and uid 4, signed with another certificate, are both refused with
			// TOKEN_USER_UID.
			assertTrue(token(1, "bob", "Read only").getString(AccountManager.KEY_AUTHTOKEN).matches("[0-9a-f]{32}"));
			assertEquals(AccountGeneral.TOKEN_USER_UID, err(token(3, "bob", "Read only")));
			assertEquals(AccountGeneral.TOKEN_USER_UID, err(token(4, "bob", "Read only")));
			// Uid 2 is refused for the token type Full rather than for its uid. ann has no stored
			// password, and eve's password bad gets ErrCode 6 from the server check.
			assertEquals(AccountGeneral.TOKEN_USER_AUTHTOKEN_TYPE, err(token(2, "bob", "Full")));
			assertEquals(AccountGeneral.TOKEN_USER_PASS_EMPTY, err(token(2, "ann", "Read only")));
			assertEquals(6, err(token(1, "eve", "Read only")));
		} finally {
			sso.stop();
		}
		// Once the server has stopped, the same request that succeeded first now fails with
		// TOKEN_HTTP_IOERROR.
		assertEquals(AccountGeneral.TOKEN_HTTP_IOERROR, err(token(1, "bob", "Read only")));
		// A server answering every path with a six-byte HTML body makes the same request fail with
		// TOKEN_HTTP_HTML, reported apart from the I/O failure.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", x -> {
			x.sendResponseHeaders(200, 6);
			x.getResponseBody().write("<html>".getBytes());
			x.close();
		});
		html.start();
		System.setProperty("wkauth.sso.url", "http://127.0.0.1:" + html.getAddress().getPort() + "/");
		try {
			assertEquals(AccountGeneral.TOKEN_HTTP_HTML, err(token(1, "bob", "Read only")));
		} finally {
			html.stop(0);
			// Clearing the property keeps this address from reaching later tests in the same JVM.
			System.clearProperty("wkauth.sso.url");
		}
	}
}
