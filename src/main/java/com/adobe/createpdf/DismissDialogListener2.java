/*
 * Click handler that dismisses its dialog and does nothing else, whichever button fired.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

/** simple dismiss the dialog */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
