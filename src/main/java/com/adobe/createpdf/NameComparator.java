/*
 * Orders FileItem objects by name, ignoring case.
 */
package com.adobe.createpdf;

import java.util.Comparator;

final class NameComparator
	implements Comparator
{

	NameComparator()
	{
	}

	public final int compare(Object obj, Object obj1)
	{
		return ((FileItem)obj).getName().compareToIgnoreCase(((FileItem)obj1).getName());
	}
}
