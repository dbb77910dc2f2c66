package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Simple click listener that dismiss the dialog.
 * 
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Same effect for every button; whichButton is not consulted.
		dialog.dismiss();
	}
}
