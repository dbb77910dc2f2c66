/*
 * Orders FileItem objects newest first by last-modified time, breaking ties by case-insensitive
 * name.
 */
package com.adobe.createpdf;

import java.util.Comparator;

final class ModifiedDateNameComparator
	implements Comparator
{

	ModifiedDateNameComparator()
	{
	}

	public final int compare(Object obj, Object obj1)
	{
		long l = ((FileItem)obj).getLastModified();
		long l1 = ((FileItem)obj1).getLastModified();
		if (l == l1)
			return ((FileItem)obj).getName().compareToIgnoreCase(((FileItem)obj1).getName());
		// For example, times 200 and 100 give -1, so the item with 200 comes first.
		return l > l1 ? -1 : 1;
	}
}
