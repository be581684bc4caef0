package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FRETypeMismatchException: an FREObject read as a type it does not hold.
 */
public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
