package com.adobe.createpdf;

import android.view.View;

/**
 * click listener to hide the selection views/ dismiss the context menu
 * 
 */
final class CloseViewClickListener implements View.OnClickListener {

	private ConvertedFilesController owner;

	CloseViewClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// Leaves selection mode without acting on the selected files.
		owner.hideSelectionBars();
	}
}
