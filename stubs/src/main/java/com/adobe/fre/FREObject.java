package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREObject: holds an int, a String or a Boolean passed between
 * ActionScript and Java; a getter for another type throws, as AIR does.
 */
public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	/**
	 * Unlike AIR, never throws FREInvalidObjectException or FREWrongThreadException.
	 */
	public int getAsInt() throws FRETypeMismatchException {
		return (Integer) as(Integer.class);
	}

	public String getAsString() throws FRETypeMismatchException {
		return (String) as(String.class);
	}

	public boolean getAsBool() throws FRETypeMismatchException {
		return (Boolean) as(Boolean.class);
	}

	private Object as(Class<?> type) throws FRETypeMismatchException {
		if (!type.isInstance(value)) {
			throw new FRETypeMismatchException("not a " + type.getSimpleName() + ": " + value);
		}
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
