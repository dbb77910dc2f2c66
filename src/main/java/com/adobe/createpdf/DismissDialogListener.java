/*
 * Button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/** simple dismiss dialog listener */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
