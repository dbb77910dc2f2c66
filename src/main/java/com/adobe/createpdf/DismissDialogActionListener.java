package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * simple click listener that just dismisses the dialog
 * 
 */
final class DismissDialogActionListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses whichever button was pressed.
		dialog.dismiss();
	}

}
