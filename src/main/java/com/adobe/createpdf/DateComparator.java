/*
 * Orders FileItem entries for the DATE sort by last-modified time. A left time of 200 against 100
 * gives -1, which puts the left entry first; equal times compare names ignoring case.
 */
package com.adobe.createpdf;

import java.util.Comparator;

// Newest first, ties broken by name.
final class DateComparator
    implements Comparator
{

    DateComparator()
    {
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        FileItem left = (FileItem)lhs;
        FileItem right = (FileItem)rhs;
        long lefttime = left.getLastModified();
        long righttime = right.getLastModified();
        if (lefttime == righttime)
        {
            return left.getName().compareToIgnoreCase(right.getName());
        } else
        {
            return lefttime <= righttime ? 1 : -1;
        }
    }
}
