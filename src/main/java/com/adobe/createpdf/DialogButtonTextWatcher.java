package com.adobe.createpdf;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text listener to enable or disable button of input dialogs.
 * 
 */
final class DialogButtonTextWatcher implements TextWatcher {

	private AlertDialog dialog;

	DialogButtonTextWatcher(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// enable/disable OK button according to text size
		if (s.length() == 0) {
			// Runs only on edits, so the button's starting state is not set here. Whitespace-only
			// text still enables the button.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		} else {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
