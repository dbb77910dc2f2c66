package com.adobe.createpdf;

/**
 * Enumeration for the selection mode of the converted files list.
 * @see ConvertedFilesAdapter
 */
public enum SelectionMode {
	/**
	 * The constructor sets INVALID, and it applies while the list is not in selection mode.
	 */
	INVALID,
	SHARE,
	DELETE,
};
// vim: cc=90:
