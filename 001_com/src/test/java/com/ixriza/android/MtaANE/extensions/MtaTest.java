/*
 * Robolectric tests of the mta_func AIR function, whose first argument picks an analytics call.
 * Each case compares the boolean result plus the StatService records that call added. mta builds
 * the Ane on first use and counts records before the call, so earlier calls never show in the
 * slice.
 */
package com.ixriza.android.MtaANE.extensions;

import static org.junit.Assert.assertEquals;

import com.ixriza.android.Ane;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MtaTest {
	Ane ane;

	// the result and what reached the analytics service
	String mta(Object... args) throws Exception {
		if (ane == null) ane = new Ane(new MtaExtension());
		int n = StatService.records().size();
		boolean ok = ane.call("mta_func", args).getAsBool();
		List<String> r = StatService.records();
		return ok + " " + r.subList(n, r.size());
	}

	@Test
	public void startNeedsAnAppKey() throws Exception {
		// Code 1 starts the service with the key, and the record also shows 3.3.1. An empty key
		// returns false and records nothing.
		assertEquals("true [startStatService k1 3.3.1]", mta(1, "k1"));
		assertEquals("false []", mta(1, ""));
	}

	@Test
	public void eventsPagesUserAndChannelReachTheService() throws Exception {
		assertEquals("true [trackCustomEvent e [p]]", mta(2, "e", "p"));
		assertEquals("true [trackCustomBeginEvent e [p]]", mta(4, "e", "p"));
		assertEquals("true [trackCustomEndEvent e [p]]", mta(5, "e", "p"));
		assertEquals("true [trackBeginPage pg]", mta(10, "pg"));
		assertEquals("true [trackEndPage pg]", mta(11, "pg"));
		assertEquals("true [setCustomUserId u]", mta(12, "u"));
		assertEquals("true [setInstallChannel ch, setContext]", mta(14, "ch"));
		// Code 14 with an empty channel still returns true but records nothing.
		assertEquals("true []", mta(14, ""));
	}

	@Test
	public void keyValueEventsAndPropertyTakeJsonOnly() throws Exception {
		assertEquals("true [trackCustomKVEvent kv {a=1, b=x}]", mta(6, "kv", "{\"a\":1,\"b\":\"x\"}"));
		assertEquals("true [trackCustomBeginKVEvent kv {a=1}]", mta(8, "kv", "{\"a\":1}"));
		assertEquals("true [trackCustomEndKVEvent kv {a=1}]", mta(9, "kv", "{\"a\":1}"));
		assertEquals("true [reportCustomProperty {\"a\":1}]", mta(15, "{\"a\":1}"));
		// Codes 6, 8, 9 and 15 return false and record nothing when given text that is not JSON.
		// The parsed key-value maps print as Java maps, as in {a=1, b=x}.
		for (int f : new int[] { 6, 8, 9, 15 })
			assertEquals("false []", mta(f, "kv", "no json"));
	}
}
