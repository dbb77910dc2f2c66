package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog cancel listener to call the reset pending replace method
 * 
 */
final class ResetOnCancelListener implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	ResetOnCancelListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Only the pending replace state is reset; the file list is left alone.
		ConvertedFilesController.clearFileToCheck(owner);
	}

}
