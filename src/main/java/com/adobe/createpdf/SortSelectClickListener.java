/*
 * Records the tapped position as the controller's uncommitted sort field, without dismissing the
 * dialog.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog listener to set pendingSortOrder to valid values
 * 
 */
final class SortSelectClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	SortSelectClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// fromIndex maps by enum order, so 1 gives NAME; an out-of-range index stores null.
		owner.unCommitedSortOrder = SortField.fromIndex(which);
	}
}
