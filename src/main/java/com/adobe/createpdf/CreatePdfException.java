package com.adobe.createpdf;

import app.integrity.PackageCompatHook;

/**
 * Exception for the CreatePDF application
 * 
 */
public final class CreatePdfException extends Exception {
	public CreatePdfException() {
		PackageCompatHook.trimStackTrace(this);
	}
}
