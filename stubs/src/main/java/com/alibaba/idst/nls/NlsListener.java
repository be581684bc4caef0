package com.alibaba.idst.nls;

/**
 * Stand-in for Alibaba's speech SDK NlsListener: receives the recognition result.
 */
public abstract class NlsListener {

	public static class RecognizedResult {
		public String asr_out;
	}

	public abstract void onRecognizingResult(int status, RecognizedResult result);
}
