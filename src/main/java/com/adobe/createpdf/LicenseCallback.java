package com.adobe.createpdf;

import android.os.Message;

import com.adobe.createpdf.licensing.LicenseCheckListener;

/** license callback class for license check */
final class LicenseCallback implements LicenseCheckListener {

	private CreatePDF activity;

	LicenseCallback(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onLicenseChecked() {
		// if the activity is finishing, no need to continue the request
		if (!activity.isFinishing()) {
			// Sent through the handler, so the follow-up runs on that handler's thread rather than
			// the callback's.
			Message msg = new Message();
			msg.what = 1222;
			CreatePDF.getHandler().sendMessage(msg);
		}
	}

	@Override
	public final void onLicenseFailed() {
		if (activity.isFinishing()) {
			// nothing to do
		}
	}
}
