package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Adobe AIR's FREContext. The host (AIR, or a test doing its part) hands in the app's
 * Activity; status events are printed as "code level" and kept in order for the host to read.
 */
public abstract class FREContext {
	private static Activity hostActivity;
	private static final List<String> events = new ArrayList<String>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The host's part: the Activity AIR runs in. */
	public static void setActivity(Activity activity) {
		hostActivity = activity;
	}

	public Activity getActivity() {
		return hostActivity;
	}

	/**
	 * Only prints and records; AIR sends ActionScript a StatusEvent.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		System.out.println(code + " " + level);
		synchronized (events) {
			events.add(code + " " + level);
		}
	}

	/** The host's part: every status event so far, as "code level", oldest first. */
	public static List<String> events() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}
}
