/*
 * Orders FileItems by name alone, ignoring case, for sorting lists of files.
 */
package com.adobe.createpdf;

import java.util.Comparator;

final class FileItemNameComparator
    implements Comparator
{

    FileItemNameComparator()
    {
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        // Both arguments must be FileItems, or the casts throw ClassCastException.
        FileItem left = (FileItem)lhs;
        FileItem right = (FileItem)rhs;
        // The comparison ignores case, so "Readme" and "readme" tie, and the stable
        // Collections.sort keeps their input order.
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
