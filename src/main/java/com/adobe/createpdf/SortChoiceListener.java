/*
 * Records the tapped row as the pending sort order, mapping the row index through
 * SortChoice.fromIndex; nothing is committed until OK.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

final class SortChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    private ConvertTab owner;

    SortChoiceListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        owner.pendingSortOrder = SortChoice.fromIndex(which);
    }
}
