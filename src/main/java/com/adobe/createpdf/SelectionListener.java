package com.adobe.createpdf;

/**
 * Listener interface for updates on UI changes from ConvertedFilesAdapter
 * @see ConvertedFilesAdapter
 */
public interface SelectionListener {
	/**
	 * Sent when the user requests to cancel the given in-progress item
	 * @param item the item that should be cancelled
	 */
	public void onCancelRequested(QueuedDocument item);
	/**
	 * Sent when the user requests to re-try the given failed item
	 * @param item the item that failed and should be retried
	 */
	public void onRetryRequested(QueuedDocument item);
	/**
	 * Sent when the current number of selected items changes via selecting or
	 * un-selecting in row views.
	 * @param count the current number of selected items
	 */
	public void onCountChanged(int count);
}
// vim: cc=90:
