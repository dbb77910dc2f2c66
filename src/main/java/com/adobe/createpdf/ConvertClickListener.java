/*
 * Dismisses the dialog, then converts the activity's pending document, reading pendingReplace at
 * click time.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener to convert
 * 
 */
final class ConvertClickListener implements DialogInterface.OnClickListener {

	private CreatePDF activity;

	ConvertClickListener(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With no pending document, the click only closes the dialog.
		if (activity.pendingDocument != null) {
			activity.convertDoc(activity.pendingDocument, activity.pendingReplace, false);
		}
	}
}
