package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * simple click listener to dismiss the dialog
 * 
 */
final class DismissDialogButtonListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses whichever button was pressed.
		dialog.dismiss();
	}

}
