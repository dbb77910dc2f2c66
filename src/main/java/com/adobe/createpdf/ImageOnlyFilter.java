/*
 * Accepts visible regular files whose name FileUtils.hasImageExtension approves; directories and
 * hidden entries are rejected.
 */
package com.adobe.createpdf;

import java.io.File;
import java.io.FilenameFilter;

final class ImageOnlyFilter
	implements FilenameFilter
{

	ImageOnlyFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		file = new File(file.getAbsolutePath() + File.separatorChar + s);
		return !file.isDirectory() && !file.isHidden() ? FileUtils.hasImageExtension(s) : false;
	}
}
