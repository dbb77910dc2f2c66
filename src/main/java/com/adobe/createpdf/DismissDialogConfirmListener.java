package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Simple listener that just dismisses the initiating dialog
 * 
 */
final class DismissDialogConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses whichever button was pressed.
		dialog.dismiss();
	}
}
