package com.adobe.createpdf;

/**
 * Exception for the CreatePDF application
 * 
 */
public final class CreatePdfException extends Exception {
	public CreatePdfException() {
	}
}
