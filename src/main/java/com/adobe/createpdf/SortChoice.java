/*
 * Enumerates the sort choices and maps a dialog row back to its constant.
 */
package com.adobe.createpdf;

/**
 * Sort orders of the convert tab, in the row order of its sort dialog. INVALID marks that no
 * choice is pending; ConvertTab maps the others to SortOrder for the file search.
 */
public enum SortChoice {
	TYPE, NAME, DATE, INVALID;

	/**
	 * Maps a list position to a constant, so 1 gives NAME. A negative or out-of-range index gives
	 * null.
	 */
	public static SortChoice fromIndex(int index) {
		SortChoice value = null;
		try {
			// values() gives the constants in declaration order, so index 3 gives INVALID and
			// index 4 gives null.
			value = values()[index];
		} catch (ArrayIndexOutOfBoundsException exptn) {
			value = null;
		}
		return value;
	}
}
