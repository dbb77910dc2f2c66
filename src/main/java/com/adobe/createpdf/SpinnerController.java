/*
 * Shows or hides the host activity's title spinner; hiding uses INVISIBLE, so the spinner keeps
 * its layout space.
 */
package com.adobe.createpdf;

import android.view.View;

final class SpinnerController
{

    private CreatePDF pdf;

    SpinnerController(CreatePDF createpdf)
    {
        pdf = createpdf;
    }

    public final void setSpinnerVisible(boolean visible)
    {
        pdf.titleSpinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
