package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Dialog listener to dismiss the dialog, and set pendingSortOrder to
 * SortField.INVALID
 * 
 */
final class ResetSortClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	ResetSortClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Drops any choice made in the list; sortOrder itself is left as it is.
		owner.unCommitedSortOrder = SortField.INVALID;
	}
}
