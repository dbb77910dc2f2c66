package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * button click listener to remove the pending error file and call the reset
 * pending replace method
 * 
 */
final class ConfirmActionClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	ConfirmActionClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The file is removed before clearFileToCheck runs, while fileToCheck is still set.
		owner.removeFile(owner.fileToCheck, true);
		ConvertedFilesController.clearFileToCheck(owner);
	}
}
