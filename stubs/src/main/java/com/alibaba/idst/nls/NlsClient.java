package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

/**
 * Stand-in for Alibaba's speech SDK NlsClient: no microphone and no recogniser. What a person says
 * is handed in by the host (hear); stop() reports its volume (its length, at most 100), then
 * gives it to the listener as the result, status 0, or status 4 when nothing was heard.
 */
public class NlsClient {
	private static String heard;
	private final NlsListener listener;
	private final StageListener stageListener;
	private boolean started;

	private NlsClient(NlsListener listener, StageListener stageListener) {
		this.listener = listener;
		this.stageListener = stageListener;
	}

	/** The host's part: what the person said; the next stop() recognises it. */
	public static void hear(String text) {
		heard = text;
	}

	public static void openLog(boolean open) {
	}

	public static void configure(Context context) {
	}

	public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener,
			NlsRequest request) {
		return new NlsClient(listener, stageListener);
	}

	/**
	 * Recording limits set here are ignored, since nothing is recorded.
	 */
	public void setRecordAutoStop(boolean autoStop) {
	}

	public void setMaxRecordTime(int ms) {
	}

	public void setMaxStallTime(int ms) {
	}

	public void setMinRecordTime(int ms) {
	}

	public void setMinVoiceValueInterval(int ms) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		stageListener.onStartRecording(this);
		stageListener.onStartRecognizing(this);
	}

	public void stop() {
		started = false;
		if (heard != null && !heard.isEmpty()) {
			stageListener.onVoiceVolume(Math.min(100, heard.length()));
		}
		stageListener.onStopRecording(this);
		stageListener.onStopRecognizing(this);
		NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
		result.asr_out = heard;
		heard = null;
		listener.onRecognizingResult(result.asr_out == null || result.asr_out.isEmpty() ? 4 : 0, result);
	}
}
