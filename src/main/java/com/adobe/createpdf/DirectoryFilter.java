/*
 * Accepts only entries that are directories and not hidden, resolving each name against its parent
 * directory first.
 */
package com.adobe.createpdf;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter
	implements FilenameFilter
{

	DirectoryFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		file = new File(file.getAbsolutePath() + File.separatorChar + s);
		if (file.isHidden())
			return false;
		else
			return file.isDirectory();
	}
}
