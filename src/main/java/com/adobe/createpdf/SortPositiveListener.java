/*
 * Commits the sort dialog. When the pending order differs from the committed one, it becomes
 * committed, its ordinal is persisted under convertToPDFSort, FileListManager is told the new
 * order, and the current entries are re-sorted without a new search.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

import com.adobe.createpdf.licensing.LicenseSettings;

final class SortPositiveListener
    implements android.content.DialogInterface.OnClickListener
{

    private ConvertTab owner;

    SortPositiveListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        assert owner.pendingSortOrder != SortChoice.INVALID;
        if (owner.sortOrder != owner.pendingSortOrder)
        {
            owner.sortOrder = owner.pendingSortOrder;
            LicenseSettings.getInstance().putString("convertToPDFSort", String.valueOf(owner.sortOrder.ordinal()));
            switch (owner.sortOrder)
            {
            // Any other value returns here without re-sorting.
            default:
                return;

            case NAME:
            case DATE:
            case TYPE:
                FileListManager.getInstance(owner.context).setSortOrder(owner.sortOrder == SortChoice.TYPE ? SortOrder.TYPE : owner.pendingSortOrder == SortChoice.NAME ? SortOrder.NAME : SortOrder.DATE);
                break;
            }
            owner.adapter.sortBy(owner.sortOrder);
            return;
        }
    }
}
