package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * simple class to dismiss the dialog when Retry clicked
 * 
 */
final class DismissDialogRetryListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses; no retry is started here.
		dialog.dismiss();
	}
}
