package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent's analytics SDK StatConfig: kept in StatService's records.
 */
public class StatConfig {
	public static void setInstallChannel(Context context, String channel) {
		StatService.record("setInstallChannel " + channel);
	}

	public static void setCustomUserId(Context context, String userId) {
		StatService.record("setCustomUserId " + userId);
	}
}
