/*
 * Checked exception that carries no message or cause of its own.
 */
package com.adobe.createpdf;

public final class PdfException extends Exception
{

	public PdfException()
	{
	}
}
