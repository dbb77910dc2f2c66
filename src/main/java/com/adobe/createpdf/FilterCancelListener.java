/*
 * Handles a cancel of the filter dialog by back or outside touch. It clears the pending bits to 0
 * and resets both the shared checked array and the list rows to the committed filter, so a reused
 * dialog shows the saved state.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FilterCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    private ConvertTab owner;
    private boolean flags[];

    FilterCancelListener(ConvertTab converttab, boolean checkeditems[])
    {
        owner = converttab;
        flags = checkeditems;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        owner.pendingFilter = 0;
        boolean current[] = ConvertTab.decodeFilter(owner.filter);
        int i = 0;
        while (i < current.length) 
        {
            flags[i] = current[i];
            ((AlertDialog)dialoginterface).getListView().setItemChecked(i, current[i]);
            i++;
        }
    }
}
