/*
 * Walks device storage on a background thread to find files that match the manager's current
 * filter. Each directory with matches yields one list: an item for the directory itself, then its
 * files sorted by the manager's comparator. That list goes to the manager's listeners on the UI
 * thread. Subdirectories are then visited depth-first in case-insensitive name order. Cancellation
 * is checked between steps, and a finished, uncancelled run tells the listeners it is done.
 */
package com.adobe.createpdf;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class FileEnumerationTask extends AsyncTask
{

	FileEnumerationTask(FileListManager filelistmanager)
	{
		manager = filelistmanager;
	}

	private void enumerateDirectory(File file)
	{
		// Missing, unreadable, hidden or non-directory paths are skipped, as is everything once
		// the task is cancelled.
		if (file.exists() && file.isDirectory() && file.canRead() && !isCancelled() && !file.isHidden())
		{
			File afile[] = file.listFiles(manager.fileFilter);
			if (!isCancelled())
			{
				if (afile != null && afile.length > 0)
				{
					ArrayList arraylist = new ArrayList();
					for (File file1 : afile)
						arraylist.add(new FileItem(file1.getName(), file1.getAbsolutePath(), file1.lastModified(), file1.length(), manager.context));
					Collections.sort(arraylist, manager.sortComparator);
					if (isCancelled())
						return;
					// The directory header is inserted after sorting so that it stays at index 0.
					arraylist.add(0, new FileItem(file.getAbsolutePath()));
					if (isCancelled())
						return;
					publishProgress(new List[] {
						arraylist
					});
				}
				// Subdirectories are listed even when this directory holds no matching files, so
				// deeper matches are still found.
				File directories[] = file.listFiles(manager.directoryFilter);
				if (!isCancelled() && directories != null)
				{
					Arrays.sort(directories, new FileNameComparator());
					if (!isCancelled())
					{
						for (File directory : directories)
							enumerateDirectory(directory);
					}
				}
			}
		}
	}

	protected final Object doInBackground(Object aobj[])
	{
		Boolean flags[] = (Boolean[])aobj;
		// The first flag decides whether the eMMC directory is scanned; when it is, it comes
		// before external storage.
		if (!isCancelled() && flags[0].booleanValue() && FileUtils.getEmmcDirectory().exists() && FileUtils.getEmmcDirectory().isDirectory())
			enumerateDirectory(FileUtils.getEmmcDirectory());
		if (!isCancelled() && FileUtils.isExternalStorageMounted())
			enumerateDirectory(FileUtils.getExternalStorageDirectory());
		return Boolean.valueOf(!isCancelled());
	}

	protected final void onPostExecute(Object obj)
	{
		if (!isCancelled())
			manager.notifyListenersFinished();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object aobj[])
	{
		List lists[] = (List[])aobj;
		if (!isCancelled())
			manager.notifyListenersUpdated(lists[0]);
	}

	public final String toString()
	{
		return "EnumerateFilesTask";
	}

	private FileListManager manager;
}
