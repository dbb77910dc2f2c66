package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog cancel listener that drops the pending document and resets the
 * pending state.
 * 
 */
final class CreatePdfCancelListener implements DialogInterface.OnCancelListener {

	private CreatePDF activity;

	CreatePdfCancelListener(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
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
