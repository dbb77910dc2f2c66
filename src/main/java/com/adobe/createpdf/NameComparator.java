package com.adobe.createpdf;

import java.util.Comparator;

final class NameComparator
	implements Comparator
{

	NameComparator()
	{
	}

	/**
	 * Case-insensitive name order, so names differing only in case compare equal.
	 */
	public final int compare(Object obj, Object obj1)
	{
		obj = (com.adobe.createpdf.FileItem)obj;
		obj1 = (com.adobe.createpdf.FileItem)obj1;
		return ((com.adobe.createpdf.FileItem) (obj)).getName().compareToIgnoreCase(((com.adobe.createpdf.FileItem) (obj1)).getName());
	}
}
