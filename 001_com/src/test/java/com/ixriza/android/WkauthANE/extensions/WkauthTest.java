/*
 * Drives the wkauth and wkapp extension functions through Ane under Robolectric and checks their
 * string results and the onSendResult events they post. Two AccountManager shadows swap in account
 * behaviour: ByFeatures answers getAuthTokenByFeatures with the token of the first account of the
 * type, and LaterRemoval defers removal to the main looper. Every call goes through call(), which
 * idles the main looper afterwards so posted work lands before the assertions.
 */
package com.ixriza.android.WkauthANE.extensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.*;
import com.ixriza.android.Ane;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAccountManager;

@RunWith(RobolectricTestRunner.class)
public class WkauthTest {
	/** Android's part: getAuthTokenByFeatures answered from the shadowed getAuthToken. */
	@Implements(AccountManager.class)
	public static class ByFeatures extends ShadowAccountManager {
		@Implementation
		protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String type, String tokenType, String[] f,
				Activity a, Bundle ao, Bundle go, AccountManagerCallback<Bundle> cb, Handler h) {
			// The features f and the account options ao are ignored; with no account of the type,
			// indexing [0] throws ArrayIndexOutOfBoundsException.
			return getAuthToken(getAccountsByType(type)[0], tokenType, go, a, cb, h);
		}
	}

	/** Android's part: removeAccount finishes later, on the main looper. */
	@Implements(AccountManager.class)
	public static class LaterRemoval extends ShadowAccountManager {
		@Implementation
		protected AccountManagerFuture<Boolean> removeAccount(Account a, AccountManagerCallback<Boolean> cb, Handler h) {
			// The account is still present when removeAccount returns and goes only when the main
			// looper is idled; the returned future is null.
			new Handler(Looper.getMainLooper()).post(() -> removeAccountExplicitly(a));
			return null;
		}
	}

	final Ane ane = new Ane(new WkauthExtension());
	final AccountManager am = AccountManager.get(ane.activity);
	final Account bob = new Account("bob", "com.ixriza");

	/**
	 * String.valueOf turns a null result into "null"; idling after each call lets a deferred
	 * removal finish before the next call.
	 */
	String call(String f, Object... args) {
		String r = String.valueOf(ane.call(f, args));
		shadowOf(Looper.getMainLooper()).idle();
		return r;
	}

	@Test
	@Config(shadows = LaterRemoval.class)
	public void adduser() {
		assertEquals("true", call("wkauth_adduser", "addUser", "bob", "pw"));
		// Expected to be refused although only the case differs from bob.
		assertEquals("false", call("wkauth_adduser", "addUser", "BOB", "x"));
		assertEquals("true", call("wkauth_adduser", "addUser", "ann", "pw2"));
		// After ann is added the test expects bob's password change to fail and ann's to succeed,
		// with ann reported as the user.
		assertEquals("false", call("wkauth_adduser", "changPassword", "bob", "x"));
		assertEquals("true", call("wkauth_adduser", "changPassword", "ann", "pw3"));
		assertEquals("ann", call("wkauth_adduser", "getUsername"));
		assertEquals("pw3", call("wkauth_adduser", "getPassword"));
		// emptyUser answers "1", after which getUsername gives the empty string.
		assertEquals("1", call("wkauth_adduser", "emptyUser"));
		assertEquals("", call("wkauth_adduser", "getUsername"));
	}

	@Test
	public void installed() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.x";
		p.versionCode = 42;
		shadowOf(ane.activity.getPackageManager()).installPackage(p);
		// The result is the package's versionCode, 42 here, and "0" for a package that is not
		// installed.
		assertEquals("42", call("wkapp_installed", "com.x"));
		assertEquals("0", call("wkapp_installed", "com.none"));
	}

	@Test
	public void getauth() throws Exception {
		// With no account at all the call answers "false".
		assertEquals("false", call("wkauth_getauth", true));
		am.addAccountExplicitly(bob, "pw", null);
		am.setAuthToken(bob, "Read only", "tok");
		assertEquals("true", call("wkauth_getauth", false));
		assertEquals("true", call("wkauth_getauth"));
		// The result event arrives off the calling thread, so this polls up to 100 times 50 ms (5
		// s); the extra 100 ms lets a stray second event show up and fail the one-element
		// assertion.
		for (int i = 0; i < 100 && ane.events().isEmpty(); i++) Thread.sleep(50);
		Thread.sleep(100);
		assertEquals(List.of("onSendResult {\"success\":1,\"user\":\"bob\",\"token\":\"tok\"}"), ane.events());
	}

	@Test
	@Config(shadows = ByFeatures.class)
	public void activity() {
		am.addAccountExplicitly(bob, "pw", null);
		Robolectric.buildActivity(WkauthActivity.class).setup(); // no token: the authenticator fails
		am.setAuthToken(bob, "Read only", "tok");
		Robolectric.buildActivity(WkauthActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The first activity, run before any token was set, reports success 0; the second reports
		// the user and the account's password in XML.
		assertEquals(List.of("onSendResult <root><success>0</success></root>",
				"onSendResult <root><success>1</success><user>bob</user><pass>pw</pass></root>"), ane.events());
	}
}
