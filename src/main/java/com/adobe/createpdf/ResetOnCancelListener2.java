package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog cancel listener to call the reset pending replace method
 * 
 */
final class ResetOnCancelListener2 implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	ResetOnCancelListener2(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Same as ResetOnCancelListener: cancelling only resets the pending replace state.
		ConvertedFilesController.clearFileToCheck(owner);
	}

}
