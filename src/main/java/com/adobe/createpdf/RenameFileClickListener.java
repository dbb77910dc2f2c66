package com.adobe.createpdf;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * Listener for the click of the RENAME button in the rename dialog
 * 
 */
final class RenameFileClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	RenameFileClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String newPath = ConvertedFilesController.getRenamedPath(owner);
		final QueuedDocument file = owner.fileToRename;
		final String oldPath = file.getDestinationPath();
		final File oldFile = new File(oldPath);

		// The rename dialog closes first, before any toast or follow-up dialog appears.
		ConvertedFilesController.hideKeyboardAndDismiss(owner, dialog);

		final File newFile = new File(newPath);
		boolean success = false;
		// An existing target blocks the rename. An unchanged name closes quietly with no change.
		if (newFile.exists()) {
			// check if the user has not changed the name.
			if (!oldPath.equals(newPath)) {
				String message = owner.context
						.getString(R.string.rename_already);
				Toast toast = Toast.makeText(owner.context, message,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			if (!FileUtils.canAccessFile(oldFile)) {
				// Check if the file is accessible.
				owner.removeFile(file, true);
				owner.createPdfRef.pdf.dismissCurrentDialog();
				owner.createPdfRef.pdf.showDialog(197);
			} else {
				try {
					// renameTo reports most failures by returning false, and a SecurityException
					// counts the same.
					success = oldFile.renameTo(new File(newPath));
				} catch (SecurityException e) {
					success = false;
				}
				if (!success) {
					// Stored before the error dialog is shown, so that dialog can refer to the
					// failed file.
					owner.fileToRenameError = file;
					// show error if we can't rename
					owner.createPdfRef.pdf.dismissCurrentDialog();
					owner.createPdfRef.pdf
							.showDialog(193);
				} else {
					file.setDestinationPath(newPath);
					// Only a name sort can change order after a rename.
					if (owner.sortOrder == SortField.NAME) {
						// we will be un-sorted after rename, let's sort
						// again
						owner.adapter.sortBy(owner.sortOrder);
					}
					owner.adapter.notifyDataSetChanged();
					ConversionManager.getInstance().updateDocument(file);
				}
			}

		}
	}

}
