package com.adobe.createpdf;

/**
 * Sort Fields
 * 
 */
public enum SortField {
	// DO NOT CHANGE THE ORDER
	DATE, NAME, SIZE, INVALID;

	/**
	 * Maps a list position to a constant, so 1 gives NAME. A negative or out-of-range index gives
	 * null.
	 */
	public static SortField fromIndex(int index) {
		SortField value = null;
		try {
			value = values()[index];
		} catch (ArrayIndexOutOfBoundsException exptn) {
			value = null;
		}
		return value;
	}
}
