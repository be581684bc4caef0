package com.tencent.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Stand-in for Tencent's analytics SDK StatService: sends nothing; keeps, in order, what it is told,
 * prints each as "MTA <what>", and a run can read it back with records().
 */
public class StatService {
	private static final List<String> records = new ArrayList<String>();

	static void record(String what) {
		System.out.println("MTA " + what);
		synchronized (records) {
			records.add(what);
		}
	}

	/** Everything kept so far, oldest first. */
	public static List<String> records() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}

	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		if (appKey == null || appKey.length() == 0) {
			throw new MtaSDkException("app key is empty");
		}
		record("startStatService " + appKey + " " + sdkVersion);
	}

	public static void setContext(Context context) {
		record("setContext");
	}

	public static void reportCustomProperty(Context context, JSONObject properties) {
		record("reportCustomProperty " + properties);
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
		record("trackCustomEvent " + event + " " + Arrays.toString(args));
	}

	public static void trackCustomBeginEvent(Context context, String event, String... args) {
		record("trackCustomBeginEvent " + event + " " + Arrays.toString(args));
	}

	public static void trackCustomEndEvent(Context context, String event, String... args) {
		record("trackCustomEndEvent " + event + " " + Arrays.toString(args));
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
		record("trackCustomKVEvent " + event + " " + new TreeMap<Object, Object>(properties));
	}

	public static void trackCustomBeginKVEvent(Context context, String event, Properties properties) {
		record("trackCustomBeginKVEvent " + event + " " + new TreeMap<Object, Object>(properties));
	}

	public static void trackCustomEndKVEvent(Context context, String event, Properties properties) {
		record("trackCustomEndKVEvent " + event + " " + new TreeMap<Object, Object>(properties));
	}

	public static void trackBeginPage(Context context, String page) {
		record("trackBeginPage " + page);
	}

	public static void trackEndPage(Context context, String page) {
		record("trackEndPage " + page);
	}
}
