/*
 * Handles the Cancel button of the sort dialog. It closes the dialog, marks the pending choice
 * INVALID and re-checks the committed order's row, as SortCancelListener does, so a reused dialog
 * shows the saved order.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SortNegativeListener
    implements android.content.DialogInterface.OnClickListener
{

    private ConvertTab owner;

    SortNegativeListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        owner.pendingSortOrder = SortChoice.INVALID;
        ((AlertDialog)dialoginterface).getListView().setItemChecked(owner.sortOrder.ordinal(), true);
    }
}
