package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * click listener to dismiss the dialog when neutral button clicked
 * 
 */
final class DismissDialogNeutralListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses whichever button was pressed.
		dialog.dismiss();
	}

}
