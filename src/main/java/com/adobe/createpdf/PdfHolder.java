/*
 * Keeps a fixed reference to the CreatePDF instance for other objects.
 */
package com.adobe.createpdf;

final class PdfHolder
{

    final CreatePDF pdf;

    PdfHolder(CreatePDF createpdf)
    {
        pdf = createpdf;
    }
}
