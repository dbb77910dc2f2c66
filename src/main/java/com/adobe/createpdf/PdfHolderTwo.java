package com.adobe.createpdf;

/**
 * Holds a final CreatePDF reference, set once at construction.
 */
final class PdfHolderTwo
{

    final CreatePDF pdf;

    PdfHolderTwo(CreatePDF createpdf)
    {
        pdf = createpdf;
    }
}
