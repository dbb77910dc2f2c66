/*
 * Holds a fixed reference to one CreatePDF instance, set once in the constructor.
 */
package com.adobe.createpdf;

final class CreatePdfRef
{

	CreatePdfRef(CreatePDF createpdf)
	{
		pdf = createpdf;
	}

	final CreatePDF pdf;
}
