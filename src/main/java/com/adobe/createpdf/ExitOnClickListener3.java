package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener to dismiss the dialog and exit the current activity.
 * 
 */
final class ExitOnClickListener3 implements DialogInterface.OnClickListener {

	private CreatePDF activity;

	ExitOnClickListener3(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismissed before finish so the dialog is not left attached to a finishing activity.
		activity.finish();
	}
}
