package com.adobe.createpdf;

final class SpinnerController
{

    private CreatePDF pdf;

    SpinnerController(CreatePDF createpdf)
    {
        pdf = createpdf;
    }

    /**
     * Visible shows the title spinner. Hidden uses INVISIBLE, so the spinner keeps its layout
     * space.
     */
    public final void setSpinnerVisible(boolean flag)
    {
        android.widget.ProgressBar progressbar = pdf.titleSpinner;
        int i;
        if (flag)
        {
            i = 0;
        } else
        {
            i = 4;
        }
        progressbar.setVisibility(i);
    }
}
