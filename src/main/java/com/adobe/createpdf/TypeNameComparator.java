/*
 * Orders FileItem objects by extension ignoring case, then by name ignoring case when extensions
 * match, e.g. a.doc, then b.doc, then a.pdf.
 */
package com.adobe.createpdf;

import java.util.Comparator;

final class TypeNameComparator
	implements Comparator
{

	TypeNameComparator()
	{
	}

	public final int compare(Object obj, Object obj1)
	{
		int i = ((FileItem)obj).getExtension().compareToIgnoreCase(((FileItem)obj1).getExtension());
		if (i == 0)
			return ((FileItem)obj).getName().compareToIgnoreCase(((FileItem)obj1).getName());
		else
			return i;
	}
}
