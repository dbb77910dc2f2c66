/*
 * Opens the filter dialog, id 103, through the host when the no-files message is tapped, after
 * first dismissing any dialog already showing.
 */
package com.adobe.createpdf;

import android.view.View;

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
        owner.host.pdf.dismissCurrentDialog();
        owner.host.pdf.showDialog(103);
    }
}
