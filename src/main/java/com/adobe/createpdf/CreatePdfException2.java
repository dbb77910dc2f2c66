package com.adobe.createpdf;

import app.integrity.PackageCompatHook;

public final class CreatePdfException2 extends Exception
{

    /**
     * The exception carries no message or cause, and its stack trace is trimmed on construction.
     */
    public CreatePdfException2()
    {
        PackageCompatHook.trimStackTrace(this);
    }
}
