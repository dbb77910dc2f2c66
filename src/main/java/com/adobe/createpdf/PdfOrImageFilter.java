/*
 * Accepts visible regular files whose name passes FileUtils.hasOfficeExtension or
 * hasImageExtension; directories and hidden entries are rejected.
 */
package com.adobe.createpdf;

import java.io.File;
import java.io.FilenameFilter;

final class PdfOrImageFilter
	implements FilenameFilter
{

	PdfOrImageFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		file = new File(file.getAbsolutePath() + File.separatorChar + s);
		return !file.isDirectory() && !file.isHidden() ? FileUtils.hasOfficeExtension(s) || FileUtils.hasImageExtension(s) : false;
	}
}
