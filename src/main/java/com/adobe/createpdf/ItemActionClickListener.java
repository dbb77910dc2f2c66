package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * button click listener to cancel the running conversion or retry a failed
 * one, then clear the pending variables
 * 
 */
final class ItemActionClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	ItemActionClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.fileToCancel != null) {
			// One button serves both actions: cancel while converting, retry otherwise.
			if (owner.fileToCancel.getStatus().isInProgress()) {
				ConversionManager.getInstance().cancelTask(owner.fileToCancel);
			} else {
				owner.onRetryRequested(owner.fileToCancel);
			}
		}
		// Runs even when fileToCancel is null.
		ConvertedFilesController.clearFileToCancel(owner);
	}
}
