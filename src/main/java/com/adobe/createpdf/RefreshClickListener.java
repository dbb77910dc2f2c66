package com.adobe.createpdf;

import android.view.View;

/**
 * click listener to hide the rename bar
 * 
 */
final class RefreshClickListener implements View.OnClickListener {

	private ConvertedFilesController owner;

	RefreshClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Leaves rename mode without renaming anything.
		owner.hideRenameBar();
	}

}
