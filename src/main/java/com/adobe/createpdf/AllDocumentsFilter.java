/*
 * Accepts only visible regular files whose name FileUtils.hasDocumentExtension approves; the name
 * is joined to its parent directory's path so the entry's type can be tested.
 */
package com.adobe.createpdf;

import java.io.File;
import java.io.FilenameFilter;

final class AllDocumentsFilter
	implements FilenameFilter
{

	AllDocumentsFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		file = new File(file.getAbsolutePath() + File.separatorChar + s);
		return !file.isDirectory() && !file.isHidden() ? FileUtils.hasDocumentExtension(s) : false;
	}
}
