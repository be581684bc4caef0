package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

/**
 * Stand-in for Alibaba's speech SDK NlsRequest: keeps what the request is set to.
 */
public class NlsRequest {
	public String app_key, asr_sc, userId, vocabularyId, authKey, authSecret;
	public NlsRequestASR.mode responseMode;

	public NlsRequest(Context context) {
	}

	public void setApp_key(String appKey) {
		app_key = appKey;
	}

	public void setAsr_sc(String sc) {
		asr_sc = sc;
	}

	public void setAsrResposeMode(NlsRequestASR.mode mode) {
		responseMode = mode;
	}

	public void setAsrUserId(String id) {
		userId = id;
	}

	public void setAsrVocabularyId(String id) {
		vocabularyId = id;
	}

	public void authorize(String key, String secret) {
		authKey = key;
		authSecret = secret;
	}
}
