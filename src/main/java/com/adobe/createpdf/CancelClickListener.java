package com.adobe.createpdf;

import android.view.View;

/**
 * Click callback implementation for cancelling an in-progress conversion.
 */
final class CancelClickListener implements View.OnClickListener {

	// the conversion item that this click listener is for
	private QueuedDocument item;
	private ConvertedFilesAdapter owner;

	/**
	 * Construct a new CancelClickListener
	 */
	CancelClickListener(ConvertedFilesAdapter owner, QueuedDocument item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Called from the click listener
	 * @see View.OnClickListener#onClick
	 */
	@Override
	public final void onClick(View view) {
		// Every registered SelectionListener receives the cancel request. The adapter does not
		// change the item itself.
		this.owner.notifyCancelRequested(this.item);
	}

}
// vim: cc=90:
