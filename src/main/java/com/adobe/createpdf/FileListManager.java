/*
 * Process-wide singleton that starts and cancels file scans and passes their results to registered
 * listeners. startEnumeration picks a sort comparator and a file filter, cancels any running scan
 * and starts a new FileEnumerationTask. That task reads fileFilter, directoryFilter,
 * sortComparator and context from this object. It calls notifyListenersUpdated once per directory
 * and notifyListenersFinished at the end. A filter or sort order changed during a scan affects
 * only directories not yet listed.
 */
package com.adobe.createpdf;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class FileListManager
{
	FilenameFilter fileFilter;

	public static FileListManager getInstance(Context context)
	{
		// Locking on the class makes the lazy creation happen once even when several threads call
		// at the same time; a context passed on later calls is ignored.
		synchronized (FileListManager.class)
		{
			if (instance == null)
				instance = new FileListManager(context);
			return instance;
		}
	}

	private FileListManager(Context context)
	{
		documentFilter = new AllDocumentsFilter();
		pdfFilter = new PdfOnlyFilter();
		imageFilter = new ImageOnlyFilter();
		pdfOrImageFilter = new PdfOrImageFilter();
		directoryFilter = new DirectoryFilter();
		this.context = context;
		listeners = new ArrayList();
	}

	public final void addListener(FileListListener filelistlistener)
	{
		// Duplicates are ignored, so a listener is notified once per event.
		if (!listeners.contains(filelistlistener))
			listeners.add(filelistlistener);
	}

	public final void cancelEnumeration()
	{
		// Only a pending or running task is cancelled; a finished task, or no task before the
		// first scan, is left alone.
		if (enumerationTask == null || enumerationTask.getStatus() != AsyncTask.Status.PENDING && enumerationTask.getStatus() != AsyncTask.Status.RUNNING)
			return;
		// cancel(true) may interrupt the background thread; the task also polls isCancelled() and
		// stops publishing.
		enumerationTask.cancel(true);
	}

	/**
	 * Cloning always throws, so the singleton cannot be copied.
	 */
	public final Object clone()
		throws CloneNotSupportedException
	{
		CloneNotSupportedException exception = new CloneNotSupportedException();
		throw exception;
	}

	public final void notifyListenersFinished()
	{
		for (Object listener : listeners)
			((FileListListener)listener).onFilesCleared();
	}

	public final void notifyListenersUpdated(List list)
	{
		for (Object listener : listeners)
			((FileListListener)listener).onFilesUpdated(list);
	}

	public final void removeListener(FileListListener filelistlistener)
	{
		if (listeners.contains(filelistlistener))
			listeners.remove(filelistlistener);
	}

	/**
	 * Comparators are created lazily and reused; any order other than TYPE or NAME, including
	 * null, falls back to modified date.
	 */
	public final void setSortOrder(SortOrder sortorder)
	{
		if (sortorder == SortOrder.TYPE)
		{
			if (typeComparator == null)
				typeComparator = new TypeNameComparator();
			sortComparator = typeComparator;
		} else
		if (sortorder == SortOrder.NAME)
		{
			if (nameComparator == null)
				nameComparator = new NameComparator();
			sortComparator = nameComparator;
		} else
		{
			if (dateComparator == null)
				dateComparator = new ModifiedDateNameComparator();
			sortComparator = dateComparator;
		}
	}

	/**
	 * filter selects the file filter: 1 uses pdfFilter, 2 imageFilter, 3 pdfOrImageFilter, and any other
	 * value documentFilter.
	 */
	public final void startEnumeration(SortOrder sortorder, int filter)
	{
		setSortOrder(sortorder);
		switch (filter)
		{
		case 1:
			fileFilter = pdfFilter;
			break;
		case 2:
			fileFilter = imageFilter;
			break;
		case 3:
			fileFilter = pdfOrImageFilter;
			break;
		default:
			fileFilter = documentFilter;
			break;
		}
		// The old scan is cancelled before the new task is created, so the old task stops
		// publishing once it sees its cancellation.
		cancelEnumeration();
		enumerationTask = new FileEnumerationTask(this);
		// true turns on the eMMC scan in doInBackground.
		enumerationTask.execute(new Boolean[] {
			Boolean.valueOf(true)
		});
	}

	private static FileListManager instance;
	private List listeners;
	Context context;
	private FileEnumerationTask enumerationTask;
	private final FilenameFilter documentFilter;
	private final FilenameFilter pdfFilter;
	private final FilenameFilter imageFilter;
	private final FilenameFilter pdfOrImageFilter;
	final FilenameFilter directoryFilter;
	Comparator sortComparator;
	private ModifiedDateNameComparator dateComparator;
	private NameComparator nameComparator;
	private TypeNameComparator typeComparator;
}
