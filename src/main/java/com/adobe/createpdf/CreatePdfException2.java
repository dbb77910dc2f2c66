package com.adobe.createpdf;

public final class CreatePdfException2 extends Exception
{

    /**
     * The exception carries no message or cause.
     */
    public CreatePdfException2()
    {
    }
}
