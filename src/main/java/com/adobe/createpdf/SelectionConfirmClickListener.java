package com.adobe.createpdf;

import android.view.View;

/**
 * button click listener to delete the selection and hide the select menu
 * 
 */
final class SelectionConfirmClickListener implements View.OnClickListener {

	private ConvertedFilesController owner;

	SelectionConfirmClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// Deletes what is selected at click time, then leaves selection mode.
		owner.deleteFiles(owner.adapter.getSelectedItems());
		owner.hideSelectionBars();
	}
}
