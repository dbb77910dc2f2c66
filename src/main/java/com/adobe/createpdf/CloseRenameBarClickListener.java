/*
 * Hides the converted tab's rename bar when the view it is set on is clicked, through the
 * controller it was given at construction.
 */
package com.adobe.createpdf;

import android.view.View;

/**
 * click listener to hide the rename bar
 * 
 */
final class CloseRenameBarClickListener implements View.OnClickListener {

	private ConvertedFilesController owner;

	CloseRenameBarClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Leaves rename mode without renaming anything.
		owner.hideRenameBar();
	}

}
