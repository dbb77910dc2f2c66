/*
 * Applies a tick or untick in the filter dialog to pendingFilter while keeping the three boxes
 * consistent: all files implies the other two, and at least one box stays checked. Corrections go
 * both to the shared checked array and to the dialog's list rows.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class FilterChoiceListener
    implements android.content.DialogInterface.OnMultiChoiceClickListener
{

    private ConvertTab owner;
    private boolean flags[];

    FilterChoiceListener(ConvertTab converttab, boolean checkeditems[])
    {
        owner = converttab;
        flags = checkeditems;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which, boolean isChecked)
    {
        boolean checked[] = ConvertTab.decodeFilter(owner.pendingFilter);
        int previous = ConvertTab.encodeFilter(checked);
        checked[which] = isChecked;
        int current = ConvertTab.encodeFilter(checked);
        switch (current)
        {
        // Other results, such as 3 after unticking all from 7, are taken as they are.
        default:
            owner.pendingFilter = current;
            return;

        case 0:
            // At least one entry must stay checked.
            flags[which] = true;
            ((AlertDialog)dialoginterface).getListView().setItemChecked(which, true);
            break;

        // Office plus all: coming from 1, the user ticked all, so image is ticked too, giving 7;
        // coming from 7, the user unticked image, so all is unticked, giving 1.
        case 5:
            if (previous == 1)
            {
                flags[1] = true;
                ((AlertDialog)dialoginterface).getListView().setItemChecked(1, true);
                owner.pendingFilter = 7;
                return;
            } else
            {
                flags[2] = false;
                ((AlertDialog)dialoginterface).getListView().setItemChecked(2, false);
                owner.pendingFilter = 1;
                return;
            }

        // Same for image plus all: coming from 2 the result becomes 7, and coming from 7 it drops
        // to 2.
        case 6:
            if (previous == 2)
            {
                flags[0] = true;
                ((AlertDialog)dialoginterface).getListView().setItemChecked(0, true);
                owner.pendingFilter = 7;
                return;
            } else
            {
                flags[2] = false;
                ((AlertDialog)dialoginterface).getListView().setItemChecked(2, false);
                owner.pendingFilter = 2;
                return;
            }
        }
    }
}
