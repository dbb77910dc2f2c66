/*
 * Button handler that closes its dialog and ignores which button was pressed.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener to dismiss
 * 
 */
final class DismissDialogListener4 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
