package com.sdk.session.model;

import com.adobe.createpdf.QueuedDocument;

public interface Listener {
	/**
	 * onStart takes no document; the other two report the outcome for one queued document.
	 */
	void onStart();
	void onSuccess(QueuedDocument document);
	void onFailure(QueuedDocument document);
}
