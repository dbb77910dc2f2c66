/*
 * Button handler that dismisses its dialog and then runs the controller's static clearFileToCancel
 * cleanup on the stored controller.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dismiss the dialog and call the cleanup method
 * 
 */
final class CleanupOnClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	CleanupOnClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ConvertedFilesController.clearFileToCancel(owner);
	}
}
