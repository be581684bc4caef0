/*
 * Robolectric tests of the basiclib extension, called through Ane the way AIR calls it.
 * basic_trace code 1 checks init against the DANGBEI_CHANNEL meta-data and the Dangbei market.
 * Code 2 starts a pay through DangBeiActivity and the SDK screen. basic_asr configures, starts and
 * stops speech recognition. setUp resets the static pay flag and the SDK screen's answer, since
 * both outlive a test.
 */
package com.example.dangbeipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.idst.nls.NlsClient;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.ixriza.android.Ane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasiclibTest {
	static final String ORDER = "{'PID':'p','Pname':'n','amount':'1','Pdesc':'d','custOrderId':'o1','extraData':'x'}";
	Ane ane;

	@Before
	public void setUp() {
		// Both values are static: without this reset, a pay left in flight or a paid answer would
		// carry into the next test.
		DangBeiFunction.IsPay = false;
		DangBeiPayActivity.answerPaid(false);
		ane = new Ane(new BasiclibExtension());
	}

	boolean call(Object... args) throws Exception {
		return ane.call("basic_trace", args).getAsBool();
	}

	// Android's part: DangBeiActivity, then the SDK screen, then its result
	String pay(String order) throws Exception {
		call(2, order);
		Activity a = Robolectric.buildActivity(DangBeiActivity.class, ane.nextStarted()).setup().get();
		Intent sdk = shadowOf(a).getNextStartedActivity();
		// A null intent means DangBeiActivity rejected the order without opening the SDK, as with
		// the bad order below. Otherwise the SDK screen's result is fed back to it.
		if (sdk != null) {
			assertEquals("o1", sdk.getStringExtra("order"));
			Activity p = Robolectric.buildActivity(DangBeiPayActivity.class, sdk).setup().get();
			shadowOf(a).receiveResult(sdk, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		}
		// Every pay path must clear IsPay, or the next call(2, ...) would be refused like the
		// second pay in payRejectsABadOrderAndASecondPay.
		assertFalse(DangBeiFunction.IsPay);
		List<String> e = ane.events();
		return e.get(e.size() - 1);
	}

	@Test
	public void initNeedsTheDangbeiMarketOnlyOnDbPay() throws Exception {
		ShadowPackageManager pm = shadowOf(ane.activity.getPackageManager());
		Bundle meta = pm.getInternalMutablePackageInfo(ane.activity.getPackageName()).applicationInfo.metaData;
		meta.putString("DANGBEI_CHANNEL", "other");
		assertTrue(call(1));
		meta.putString("DANGBEI_CHANNEL", "DB_pay");
		assertFalse(call(1));
		PackageInfo market = new PackageInfo();
		market.packageName = "com.dangbeimarket";
		pm.installPackage(market);
		assertTrue(call(1));
	}

	@Test
	public void payAnswersSuccessDataPaidOrCancelled() throws Exception {
		DangBeiPayActivity.answerPaid(true);
		// A paid answer arrives as SuccessData with the SDK's JSON. An unpaid one arrives as
		// PAY_Cancel code 5 with 支付失败, and backing out arrives as code 5 with 取消.
		assertEquals("SuccessData {\"success\":1,\"Code\":40000,\"back\":1}", pay(ORDER));
		DangBeiPayActivity.answerPaid(false);
		assertEquals("SuccessData " + Keys.errJson(5, "支付失败"), pay(ORDER));
		call(2, ORDER); // the user backs out of the SDK's screen
		Activity a = Robolectric.buildActivity(DangBeiActivity.class, ane.nextStarted()).setup().get();
		// RESULT_CANCELED with no intent is the user leaving the SDK screen. The activity must
		// still finish and clear IsPay.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		assertFalse(DangBeiFunction.IsPay);
		assertEquals("SuccessData " + Keys.errJson(5, "取消"), ane.events().get(ane.events().size() - 1));
	}

	@Test
	public void payRejectsABadOrderAndASecondPay() throws Exception {
		// An order missing fields fails with code 4 before any SDK screen. A second pay call while
		// the first has started starts nothing.
		assertEquals("SuccessData " + Keys.errJson(4, "获取参数错误"), pay("{'PID':'p'}"));
		call(2, ORDER);
		ane.nextStarted();
		call(2, ORDER);
		assertNull(ane.nextStarted());
	}

	@Test
	public void asrConfiguresStartsAndStops() throws Exception {
		// Starting before configuring with code 0 fails. After configuring, the start succeeds,
		// the heard text arrives as onAsrResult, and stopping succeeds.
		assertFalse(ane.call("basic_asr", 1, "app", "u", "v").getAsBool());
		assertTrue(ane.call("basic_asr", 0, "key", "secret", "10000").getAsBool());
		assertTrue(ane.call("basic_asr", 1, "app", "u", "v").getAsBool());
		NlsClient.hear("hello");
		assertTrue(ane.call("basic_asr", 2).getAsBool());
		// codes() shrinks each error JSON to its code, so this is the exact event order for one
		// start, the hearing and the stop.
		assertEquals("onAsr 5|onAsr 3|onAsrVolume 5|onAsr 5|onAsr 4|onAsrResult hello", codes());
		ane.call("basic_asr", 1, "app", "u", "v");
		ane.call("basic_asr", 2);
		// A second start with nothing heard ends with code 4 then code 2, and the code 2 event
		// carries the text nothing.
		assertTrue(codes().endsWith("onAsr 4|onAsr 2"));
		assertTrue(ane.events().contains("onAsr " + Keys.errJson(2, "nothing")));
	}

	String codes() {
		// Replaces each errJson-shaped payload with its ErrCode digits and leaves other events
		// unchanged. For example, onAsr {"success":0,"ErrCode":5, "ErrStr":"..."} becomes onAsr 5,
		// while onAsrResult hello stays as it is.
		return String.join("|", ane.events()).replaceAll("\\{\"success\":0,\"ErrCode\":(\\d+), \"ErrStr\":\"[^\"]*\"}", "$1");
	}
}
