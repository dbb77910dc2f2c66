/*
 * Commits the filter dialog. When the pending bits differ from the committed ones, it stores them,
 * persists them under convertToPDFFilter and restarts the file search, since the filter decides
 * which files are listed; an unchanged choice does nothing.
 */
package com.adobe.createpdf;

import android.content.DialogInterface;

import com.adobe.createpdf.licensing.LicenseSettings;

final class FilterPositiveListener
    implements android.content.DialogInterface.OnClickListener
{

    private ConvertTab owner;

    FilterPositiveListener(ConvertTab converttab)
    {
        owner = converttab;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        assert owner.pendingFilter != 0;
        if (owner.filter != owner.pendingFilter)
        {
            owner.filter = owner.pendingFilter;
            LicenseSettings.getInstance().putString("convertToPDFFilter", String.valueOf(owner.filter));
            owner.startSearch();
        }
    }
}
