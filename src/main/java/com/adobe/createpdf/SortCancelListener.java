/*
 * On cancel of the sort dialog, marks the pending choice INVALID and re-checks the committed
 * order's row, so the dialog shows the saved order if it appears again.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SortCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    private ConvertTab owner;

    SortCancelListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        owner.pendingSortOrder = SortChoice.INVALID;
        ((AlertDialog)dialoginterface).getListView().setItemChecked(owner.sortOrder.ordinal(), true);
    }
}
