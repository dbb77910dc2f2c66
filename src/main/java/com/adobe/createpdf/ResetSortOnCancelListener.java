/*
 * Cancelling the sort dialog sets the controller's unCommitedSortOrder to INVALID, discarding any
 * choice that SortSelectClickListener stored there.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog listener to set pendingSortOrder to SortField.INVALID
 * 
 */
final class ResetSortOnCancelListener implements DialogInterface.OnCancelListener {

	private ConvertedFilesController owner;

	ResetSortOnCancelListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.unCommitedSortOrder = SortField.INVALID;
	}
}
