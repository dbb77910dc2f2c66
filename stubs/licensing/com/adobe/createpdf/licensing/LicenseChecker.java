/*
 * STAND-IN for the app store's licence service, which can't be had here. It answers every check
 * with a refusal: nothing in it grants a licence.
 */
package com.adobe.createpdf.licensing;

public final class LicenseChecker {

	/**
	 * Asks for the licence; the answer goes to the listener, and here it is always a refusal.
	 */
	public final void checkAccess(final LicenseCheckListener listener) {
		listener.onLicenseFailed();
	}
}
