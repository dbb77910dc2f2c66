package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog button listener to dismiss the dialog, and call applySortOrder
 * 
 */
final class RefreshListClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	RefreshListClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// The dialog closes first, then the controller reloads the file list.
		ConvertedFilesController.applySortOrder(owner);
	}
}
