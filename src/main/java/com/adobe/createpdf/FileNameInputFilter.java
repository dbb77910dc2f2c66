package com.adobe.createpdf;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This input filter is attached to a file name entry field. It restricts the
 * use of certain special characters.
 * 
 */
final class FileNameInputFilter implements InputFilter {

	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		for (int i = start; i < end; i++) {
			// Any one of these characters rejects the insertion.
			final String specialCharset = "|\\?*<\":>/";
			String charAtPos = String.valueOf(source.charAt(i));
			if (specialCharset.contains(charAtPos)) {
				// Returning "" drops the whole inserted chunk, so pasting "a/b" adds nothing.
				return "";
			}
		}

		// null keeps the input unchanged.
		return null;
	}

}
