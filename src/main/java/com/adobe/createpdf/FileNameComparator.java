/*
 * Orders File objects by name, ignoring case by lowercasing both names first.
 */
package com.adobe.createpdf;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
	implements Comparator
{

	FileNameComparator()
	{
	}

	public final int compare(Object obj, Object obj1)
	{
		return ((File)obj).getName().toLowerCase().compareTo(((File)obj1).getName().toLowerCase());
	}
}
