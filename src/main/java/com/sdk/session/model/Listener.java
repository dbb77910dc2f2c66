package com.sdk.session.model;

import com.adobe.createpdf.QueuedDocument;

public interface Listener {
	/**
	 * onQueued reports a document put in the queue, onProgress a conversion that moved on, and
	 * onFinished a document that succeeded, failed or was cancelled.
	 */
	void onProgress();
	void onFinished(QueuedDocument document);
	void onQueued(QueuedDocument document);
}
