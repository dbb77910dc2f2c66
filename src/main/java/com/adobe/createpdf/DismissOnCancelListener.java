/*
 * On cancel, passes the stored controller and the cancelled dialog to the controller's static
 * hideKeyboardAndDismiss helper, the same call DismissOnClickListener makes on click.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Listener to dismiss the dialog when dialog cancelled
 * 
 */
final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	DismissOnCancelListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ConvertedFilesController.hideKeyboardAndDismiss(owner, dialog);
	}
}
