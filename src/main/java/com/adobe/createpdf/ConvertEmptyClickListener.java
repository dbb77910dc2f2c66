package com.adobe.createpdf;

import android.view.View;

/**
 * Opens the filter dialog from the empty-list message, closing any dialog already showing.
 */
final class ConvertEmptyClickListener
    implements android.view.View.OnClickListener
{

    private ConvertTab owner;

    ConvertEmptyClickListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onClick(View view)
    {
        CreatePdfRef createpdfref = owner.host;
        createpdfref.pdf.dismissCurrentDialog();
        createpdfref.pdf.showDialog(103);
    }
}
