// Stand-in for the Adobe AIR runtime's FREObject, which is not served: a value that AIR hands to
// an extension's functions and takes back from them. Only the members this project calls.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	/**
	 * Throws nothing here; AIR's newObject declares FREWrongThreadException.
	 */
	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	/** Throws ClassCastException when the value is of another type, as AIR throws a type mismatch. */
	public String getAsString() {
		return (String) value;
	}

	public int getAsInt() {
		return (Integer) value;
	}

	public boolean getAsBool() {
		return (Boolean) value;
	}
}
