package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog cancel listener to call clearFileToDelete()
 * 
 */
final class UpdateOnCancelListener implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	UpdateOnCancelListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cleanup is left to the controller.
		ConvertedFilesController.clearFileToDelete(owner);
	}
}
