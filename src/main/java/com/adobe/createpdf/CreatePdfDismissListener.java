package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener that drops the pending document and resets the pending
 * state.
 * 
 */
final class CreatePdfDismissListener implements DialogInterface.OnClickListener {

	private CreatePDF activity;

	CreatePdfDismissListener(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// remove the pending document unless it replaces an existing one
		if (!activity.pendingReplace) {
			activity.convertedTab.removeFile(activity.pendingDocument, true);
		}
		// Pending state is reset last, after removeFile has used pendingDocument and
		// pendingReplace.
		activity.closePendingDialog();
		activity.resetPending();
	}
}
