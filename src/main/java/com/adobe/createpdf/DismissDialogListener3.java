/*
 * Dismisses the dialog on any button click; the button index is not used.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/** simple dismiss the dialog listener */
final class DismissDialogListener3 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
