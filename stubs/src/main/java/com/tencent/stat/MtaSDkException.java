package com.tencent.stat;

/**
 * Stand-in for Tencent's analytics SDK MtaSDkException: the service could not start.
 */
public class MtaSDkException extends Exception {
	public MtaSDkException(String message) {
		super(message);
	}
}
