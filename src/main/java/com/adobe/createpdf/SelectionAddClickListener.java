/*
 * Shares the adapter's currently selected items through the controller, then hides the selection
 * bars.
 */
package com.adobe.createpdf;

import android.view.View;

/**
 * click listener to share the files
 * 
 */
final class SelectionAddClickListener implements View.OnClickListener {

	private ConvertedFilesController owner;

	SelectionAddClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		// The selection is read before hideSelectionBars runs.
		owner.shareFiles(owner.adapter.getSelectedItems());
		owner.hideSelectionBars();
	}
}
