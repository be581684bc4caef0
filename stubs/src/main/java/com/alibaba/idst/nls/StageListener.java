package com.alibaba.idst.nls;

/**
 * Stand-in for Alibaba's speech SDK StageListener: told when recording and recognising start and
 * stop, and of the voice volume.
 */
public class StageListener {
	public void onStartRecognizing(NlsClient recognizer) {
	}

	public void onStopRecognizing(NlsClient recognizer) {
	}

	public void onStartRecording(NlsClient recognizer) {
	}

	public void onStopRecording(NlsClient recognizer) {
	}

	public void onVoiceVolume(int volume) {
	}
}
