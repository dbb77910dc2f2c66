package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener to dismiss the dialog and exit the current activity.
 * 
 */
final class ExitOnClickListener2 implements DialogInterface.OnClickListener {

	private CreatePDF activity;

	ExitOnClickListener2(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// Dismissed before finish so the dialog is not left attached to a finishing activity.
		activity.finish();
	}
}
