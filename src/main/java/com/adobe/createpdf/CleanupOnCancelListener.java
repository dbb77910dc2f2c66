/*
 * Cancelling a dialog hands the stored controller to its static clearFileToCancel helper; unlike
 * the click variant, this listener does not dismiss the dialog itself.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog cancel listener that calls the cleanup method
 * 
 */
final class CleanupOnCancelListener implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	CleanupOnCancelListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ConvertedFilesController.clearFileToCancel(owner);
	}
}
