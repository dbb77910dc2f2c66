package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog and opens the page of the Adobe Reader app
 * 
 */
final class OpenReaderClickListener implements DialogInterface.OnClickListener {

	OpenReaderClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog closes first, then the store page for this package opens.
		FileUtils.openMarketPage("com.adobe.reader");
	}
}
