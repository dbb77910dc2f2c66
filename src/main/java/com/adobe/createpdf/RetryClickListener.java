package com.adobe.createpdf;

import android.view.View;

/**
 * Click callback implementation for retrying a failed conversion
 */
final class RetryClickListener implements View.OnClickListener {

	private QueuedDocument item;
	private ConvertedFilesAdapter owner;

	RetryClickListener(ConvertedFilesAdapter owner, QueuedDocument item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Called from the click listener
	 * @see View.OnClickListener#onClick
	 */
	@Override
	public final void onClick(View view) {
		// The retry request goes to all listeners. The item stays FAILED until they act on it.
		this.owner.notifyRetryRequested(this.item);
	}

}
// vim: cc=90:
