package com.alibaba.idst.nls.internal.protocol;

/**
 * Stand-in for Alibaba's speech SDK NlsRequestASR: its response modes.
 */
public class NlsRequestASR {
	public enum mode {
		NORMAL, STREAMING
	}
}
