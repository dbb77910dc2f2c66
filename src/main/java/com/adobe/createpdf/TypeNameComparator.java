package com.adobe.createpdf;

import java.util.Comparator;

final class TypeNameComparator
	implements Comparator
{

	TypeNameComparator()
	{
	}

	/**
	 * Groups by extension ignoring case, then by name within a group. For example, b.doc sorts
	 * before a.pdf because doc sorts before pdf.
	 */
	public final int compare(Object obj, Object obj1)
	{
		obj = (com.adobe.createpdf.FileItem)obj;
		obj1 = (com.adobe.createpdf.FileItem)obj1;
		int i = ((com.adobe.createpdf.FileItem) (obj)).getExtension().compareToIgnoreCase(((com.adobe.createpdf.FileItem) (obj1)).getExtension());
		if (i == 0)
			return ((com.adobe.createpdf.FileItem) (obj)).getName().compareToIgnoreCase(((com.adobe.createpdf.FileItem) (obj1)).getName());
		else
			return i;
	}
}
