/*
 * Orders FileItem entries for the TYPE sort by comparing extensions while ignoring case, so PDF
 * and pdf are equal and their names decide; FileListAdapter.sortBy uses it.
 */
package com.adobe.createpdf;

import java.util.Comparator;

// By extension, ties broken by name.
final class TypeComparator
    implements Comparator
{

    TypeComparator()
    {
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        FileItem left = (FileItem)lhs;
        FileItem right = (FileItem)rhs;
        int i = left.getExtension().compareToIgnoreCase(right.getExtension());
        if (i == 0)
        {
            i = left.getName().compareToIgnoreCase(right.getName());
        }
        return i;
    }
}
