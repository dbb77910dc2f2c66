package com.adobe.createpdf;

import android.view.View;

/**
 * click listener to hide the selection bars
 * 
 */
final class RefreshClickListener2 implements View.OnClickListener {

	private ConvertedFilesController owner;

	RefreshClickListener2(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Only hides the selection bars; the list is not reloaded.
		owner.hideSelectionBars();
	}

}
