package com.adobe.createpdf.licensing;

/**
 * Hears the answer of the licence check.
 */
public interface LicenseCheckListener {
	/**
	 * The licence was granted.
	 */
	void onLicenseChecked();

	/**
	 * The licence was refused, or the licence service could not be reached.
	 */
	void onLicenseFailed();
}
