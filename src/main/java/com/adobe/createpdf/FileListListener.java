/*
 * Callback for file scans: onFilesUpdated receives each directory's batch and onFilesCleared is
 * called when a scan finishes.
 */
package com.adobe.createpdf;

import java.util.List;

public interface FileListListener
{

	public abstract void onFilesCleared();

	public abstract void onFilesUpdated(List list);
}
