/*
 * Handles the Cancel button of the filter dialog. It closes the dialog, clears the pending bits to
 * 0 and copies the committed filter back into the shared checked array and the list rows, as
 * FilterCancelListener does, so a reopened dialog starts from the saved filter.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FilterNegativeListener
    implements android.content.DialogInterface.OnClickListener
{

    private ConvertTab owner;
    private boolean flags[];

    FilterNegativeListener(ConvertTab converttab, boolean checkeditems[])
    {
        owner = converttab;
        flags = checkeditems;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        owner.pendingFilter = 0;
        boolean current[] = ConvertTab.decodeFilter(owner.filter);
        int j = 0;
        while (j < current.length) 
        {
            flags[j] = current[j];
            ((AlertDialog)dialoginterface).getListView().setItemChecked(j, current[j]);
            j++;
        }
    }
}
