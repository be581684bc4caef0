/*
 * Robolectric tests of the Shadang extension. Each calls an AIR function through a fresh Ane and
 * follows the started activity as Android would run it. Market apps are registered as activities,
 * intent filters, a content provider or a bound service with the shadow package manager, and pay
 * screens' answers are fed back with receiveResult. Every case compares the exact list of
 * onSendResult events dispatched through Keys.vbc, so a missing, extra or reordered event fails.
 */
package com.ixriza.android.Shadang.extensions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bftv.fui.launcher.RemoteService;
import com.bftv.fui.usercenter.UserCenterContentProvider;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.ixriza.android.Ane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShadangTest {
	/**
	 * Success event the HitvPayActivity-based screens send, built from the trade_no and platformId
	 * extras that answer() supplies.
	 */
	static final String OK = "onSendResult {\"success\":1,\"errCode\":0,\"Out_trade_no\":\"T1\",\"platformId\":\"P\"}";
	/**
	 * User JSON for signIn("7", "bob", "tk", "Bo", "av"). signIn takes uid, uname, token,
	 * nickname, avatar in that order, while the JSON lists nickname and avatar before token.
	 */
	static final String USER = "{\"success\":1,\"func\":\"auth\",\"uid\":\"7\",\"uname\":\"bob\",\"nickname\":\"Bo\",\"avatar\":\"av\",\"token\":\"tk\"}";
	Ane ane;

	static String err(int code, String s) {
		// Same text as Keys.errJson behind the event name. For example, err(5, "取消") is
		// onSendResult {"success":0,"ErrCode":5, "ErrStr":"取消"}.
		return "onSendResult {\"success\":0,\"ErrCode\":" + code + ", \"ErrStr\":\"" + s + "\"}";
	}

	void sent(String... ev) {
		// Ane.events only covers events since that Ane was made, so every run() or new Ane resets
		// what sent compares.
		assertEquals(Arrays.asList(ev), ane.events());
	}

	/** Calls fn as AIR does: it returns true and starts cls, which Android then runs. */
	<T extends Activity> ActivityController<T> run(Class<T> cls, String fn, Object... args) {
		// A new Ane per run also puts a new context in Keys.vbc, so events of earlier runs are not
		// counted.
		ane = new Ane(new ShadangExtension());
		assertEquals("true", ane.call(fn, args).toString());
		Intent i = ane.nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup drives create, start and resume, so whatever the activity starts in onCreate has
		// been requested by the time this returns.
		return Robolectric.buildActivity(cls, i).setup();
	}

	static Intent asked(Activity a) {
		// Takes the next startActivityForResult request off the shadow's queue, so each call sees
		// the following one.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	static void answer(Activity a, Intent req, int code, String payResult) {
		shadowOf(a).receiveResult(req, code,
				new Intent().putExtra("payResult", payResult).putExtra("trade_no", "T1").putExtra("platformId", "P"));
	}

	/** As Android returns from the pay screen: onRestart and onStart, the result, then onResume. */
	static void comeBack(ActivityController<? extends Activity> c, int code, String payResult) {
		Intent req = asked(c.get());
		// Android delivers the result between onRestart and onResume. This order checks that
		// coming back with a result sends only that result, unlike coocaaPayResultAndCancel, which
		// comes back with none.
		c.pause().stop().restart();
		answer(c.get(), req, code, payResult);
		c.resume();
	}

	static ShadowPackageManager pm() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	static void offer(String pkg, String action, String category) throws Exception {
		// Registers activity pkg.Main with a filter for the action and category, so intent queries
		// for them find that package.
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm().addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(action);
		f.addCategory(category);
		pm().addIntentFilterForActivity(c, f);
	}

	@Test
	public void traceInitAndAvailable() throws Exception {
		ane = new Ane(new ShadangExtension());
		assertEquals("true", ane.call("sha_trace", "tag", "msg").toString());
		// payedTask is set first so the next call shows that sha_init clears it, even while it
		// answers false with no Shafa pay activity registered.
		Keys.payedTask = true;
		assertEquals("false", ane.call("sha_init").toString());
		assertFalse(Keys.payedTask);
		offer("com.shafa.market", "com.shafa.market.pay", Intent.CATEGORY_DEFAULT);
		assertEquals("true", ane.call("sha_init").toString());
		assertEquals("true", ane.call("shadang_available", "com.shafa.market").toString());
		assertEquals("false", ane.call("shadang_available", "com.no.such").toString());
	}

	@Test
	public void hitvPay() {
		// Order JSON for the hitv pay intent. isCardPay is a JSON boolean and must arrive as a
		// boolean extra; the other fields arrive as strings.
		String order = "{\"appName\":\"A\",\"packageName\":\"p\",\"paymentMD5Key\":\"k\",\"tradeNum\":\"T1\",\"goodsPrice\":\"1\","
				+ "\"goodsName\":\"g\",\"alipayUserAmount\":\"u\",\"notifyUrl\":\"n\",\"platformId\":\"P\",\"isCardPay\":true}";
		Activity a = run(HitvPayActivity.class, "hitv_pay", order).get();
		Intent req = asked(a);
		assertEquals("com.hisense.hitv.payment.QC", req.getAction());
		assertEquals("T1", req.getStringExtra("tradeNum"));
		assertEquals("n", req.getStringExtra("notifyUrl"));
		assertTrue(req.getBooleanExtra("isCardPay", false));
		// TRADE_SUCCESS with RESULT_OK gives the success event built from the answer's extras.
		answer(a, req, Activity.RESULT_OK, "TRADE_SUCCESS");
		sent(OK);
		a = run(HitvPayActivity.class, "hitv_pay", order).get();
		// WAIT_BUYER_PAY is not final: it sends no event, and the activity stays open for a later
		// answer.
		answer(a, asked(a), Activity.RESULT_OK, "WAIT_BUYER_PAY");
		sent();
		assertFalse(a.isFinishing());
		a = run(HitvPayActivity.class, "hitv_pay", order).get();
		// RESULT_CANCELED with no pay result reports PAY_Cancel, code 5.
		answer(a, asked(a), Activity.RESULT_CANCELED, null);
		sent(err(5, "取消"));
		comeBack(run(HitvPayActivity.class, "hitv_pay", order), Activity.RESULT_OK, "TRADE_SUCCESS");
		sent(OK);
		comeBack(run(HitvPayActivity.class, "hitv_pay", order), Activity.RESULT_CANCELED, null);
		sent(err(5, "取消"));
		// Renaming goodsName removes a field the pay intent needs. startPay fails during setup
		// with PAY_Error, code 6, and the activity finishes.
		a = run(HitvPayActivity.class, "hitv_pay", order.replace("goodsName", "x")).get();
		sent(err(6, "支付错误"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void shafaPaySendsEveryField() {
		// Every key of the order JSON becomes a string extra, numbers included: b's 2 arrives as
		// "2".
		Intent req = asked(run(ShafaPayActivity.class, "sha_pay", "{\"a\":\"1\",\"b\":2}").get());
		assertEquals("com.shafa.market.pay", req.getAction());
		assertEquals("com.shafa.market", req.getPackage());
		assertEquals("1", req.getStringExtra("a"));
		assertEquals("2", req.getStringExtra("b"));
		// Text that is not JSON finishes the activity at once with code 6. sent sees only this
		// run's event, because run made a new Ane.
		assertTrue(run(ShafaPayActivity.class, "sha_pay", "x").get().isFinishing());
		sent(err(6, "支付错误"));
	}

	@Test
	public void coocaaPayResultAndCancel() {
		ActivityController<CoocaaPayActivity> c = run(CoocaaPayActivity.class, "coocaa_pay", "{}");
		Intent req = asked(c.get());
		assertEquals("com.coocaa.homeshell.pay", req.getAction());
		assertEquals("com.coocaa.homeshell", req.getPackage());
		// TRADE_FINISHED counts as success, just like TRADE_SUCCESS.
		answer(c.get(), req, Activity.RESULT_OK, "TRADE_FINISHED");
		sent(OK);
		c = run(CoocaaPayActivity.class, "coocaa_pay", "{}");
		// Coming back with no result at all reports code 5 and finishes the activity.
		c.pause().stop().restart().resume();
		sent(err(5, "取消"));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void dangbeiPayUnpaidAndPaid() {
		// Each value equals the extra name it should land in, so the loop below checks the
		// mapping: amount becomes Pprice, custOrderId becomes order, extraData becomes extra.
		String order = "{\"PID\":\"PID\",\"Pname\":\"Pname\",\"amount\":\"Pprice\",\"Pdesc\":\"Pdesc\",\"custOrderId\":\"order\",\"extraData\":\"extra\"}";
		for (boolean paid : new boolean[] { false, true }) {
			DangBeiPayActivity.answerPaid(paid);
			Activity a = run(DangbeiPayActivity.class, "dang_pay", order).get();
			Intent req = asked(a);
			for (String k : "PID Pname Pprice Pdesc order extra".split(" "))
				assertEquals(k, req.getStringExtra(k));
			// The SDK screen actually runs, and its result, paid or not per answerPaid, is handed
			// back to DangbeiPayActivity.
			Activity sdk = Robolectric.buildActivity(DangBeiPayActivity.class, req).setup().get();
			shadowOf(a).receiveResult(req, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
			// A paid answer carries Out_trade_no from the SDK's result, here the order value. An
			// unpaid one gives code 5 with 支付失败.
			sent(paid ? "onSendResult {\"success\":1,\"errCode\":0,\"Out_trade_no\":\"order\"}" : err(5, "支付失败"));
		}
		// The answer is static, so it is reset to unpaid for later tests.
		DangBeiPayActivity.answerPaid(false);
	}

	@Test
	public void bftvAuth() throws Exception {
		// bftv_auth reads the signed-in user from the provider under this authority, and signIn
		// changes what the provider serves.
		Robolectric.buildContentProvider(UserCenterContentProvider.class)
				.create("com.bftv.fui.usercenter.content.provider.UserCenterContentProvider");
		UserCenterContentProvider.signIn("7", "bob", "tk", "Bo", "av");
		ane = new Ane(new ShadangExtension());
		// A signed-in user comes back directly in the call's result, and no activity starts.
		assertEquals(USER, ane.call("bftv_auth", true).toString());
		assertNull(ane.nextStarted());
		UserCenterContentProvider.signIn((String[]) null);
		// With no user and false, the call returns the auth JSON with every field empty.
		assertEquals("{\"success\":1,\"func\":\"auth\",\"uid\":\"\",\"uname\":\"\",\"nickname\":\"\",\"avatar\":\"\",\"token\":\"\" }",
				ane.call("bftv_auth", false).toString());
		// With no user and true, the call returns {"success":0} and starts BftvAuthActivity.
		assertEquals("{\"success\":0}", ane.call("bftv_auth", true).toString());
		Intent i = ane.nextStarted();
		assertEquals(BftvAuthActivity.class.getName(), i.getComponent().getClassName());
		// No app is registered for the user centre yet, so the activity finishes in onCreate with
		// AUTH_Cancel, code 15.
		assertTrue(Robolectric.buildActivity(BftvAuthActivity.class, i).setup().get().isFinishing());
		sent(err(15, "取消"));
		// A MAIN/LAUNCHER activity lets getLaunchIntentForPackage find com.bftv.fui.usercenter.
		offer("com.bftv.fui.usercenter", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		// One round signs a user in while the user centre is shown; the other leaves nobody signed
		// in. Each round uses a new Ane, so sent sees only that round's event.
		for (String[] user : new String[][] { { "7", "bob", "tk", "Bo", "av" }, null }) {
			ane = new Ane(new ShadangExtension());
			ActivityController<BftvAuthActivity> c = Robolectric.buildActivity(BftvAuthActivity.class, i).setup();
			assertEquals("com.bftv.fui.usercenter", shadowOf(c.get()).getNextStartedActivity().getComponent().getPackageName());
			assertFalse(c.get().isFinishing());
			UserCenterContentProvider.signIn(user);
			// Coming back goes through onRestart, which reads the user now served, sends the
			// result and finishes.
			c.pause().stop().restart();
			sent(user == null ? err(15, "取消") : "onSendResult " + USER);
			assertTrue(c.get().isFinishing());
		}
	}

	@Test
	public void bftvPay() throws Exception {
		// Registers a com.bftv.fui.launcher service for the remoteservice action and hands
		// bindService the RemoteService binder for it.
		ComponentName s = new ComponentName("com.bftv.fui.launcher", RemoteService.class.getName());
		pm().addServiceIfNotPresent(s);
		pm().addIntentFilterForService(s, new IntentFilter("com.bftv.fui.launcher.remoteservice"));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(s, new RemoteService().onBind(null));
		// This value shows up as the userinfo field of the page data asserted below.
		Keys.userInfo = "{}";
		ActivityController<BftvPayActivity> c = run(BftvPayActivity.class, "bftv_pay", "key", "http://cb", "bob");
		// Runs pending main-looper work before the page data is read.
		shadowOf(Looper.getMainLooper()).idle();
		BftvPayActivity a = c.get();
		assertEquals("{\"userinfo\":{}, \"cburl\":\"http://cb\", \"qrurl\":\"qr://launcher/pay?appKey=key&callback=http%3A%2F%2Fcb\", "
				+ "\"wkusername\":\"bob\"}", a.new WebInterface().showToast(""));
		// After the paysuccess broadcast the activity finishes. Once it is destroyed, the events
		// hold one pay success with an empty qrurl.
		a.sendBroadcast(new Intent("com.bftv.fui.usercenter.paysuccess"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		c.destroy();
		sent("onSendResult {\"success\":1,\"func\":\"pay\",\"errCode\":0,\"qrurl\":\"\"}");
		// Destroying the activity without any broadcast reports PAY_Cancel, code 5.
		run(BftvPayActivity.class, "bftv_pay", "key", "http://cb", "bob").pause().stop().destroy();
		sent(err(5, "取消"));
	}
}
