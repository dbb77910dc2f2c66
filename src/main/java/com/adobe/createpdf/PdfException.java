package com.adobe.createpdf;

import app.integrity.PackageCompatHook;

public final class PdfException extends Exception
{

	/**
	 * The stack trace is trimmed as soon as the exception is built.
	 */
	public PdfException()
	{
		PackageCompatHook.trimStackTrace(this);
	}
}
