/*
 * Accepts visible regular files whose name FileUtils.hasOfficeExtension approves; directories and
 * hidden entries are rejected.
 */
package com.adobe.createpdf;

import java.io.File;
import java.io.FilenameFilter;

final class PdfOnlyFilter
	implements FilenameFilter
{

	PdfOnlyFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		file = new File(file.getAbsolutePath() + File.separatorChar + s);
		return !file.isDirectory() && !file.isHidden() ? FileUtils.hasOfficeExtension(s) : false;
	}
}
