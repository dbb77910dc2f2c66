/*
 * Button handler that passes the stored controller and the dialog to hideKeyboardAndDismiss,
 * ignoring which button fired; DismissOnCancelListener makes the same call on cancel.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Listener to dismiss the dialog when clicked
 * 
 */
final class DismissOnClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	DismissOnClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ConvertedFilesController.hideKeyboardAndDismiss(owner, dialog);
	}
}
