package com.adobe.createpdf;

import android.content.DialogInterface;

/**
 * dialog listener class to convert doc when an action is requested for the
 * error document
 * 
 */
final class ActionClickListener implements DialogInterface.OnClickListener {

	private ConvertedFilesController owner;

	ActionClickListener(ConvertedFilesController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing happens when no error file is pending. The dialog is not dismissed here.
		if (owner.fileToCheck != null) {
			owner.optionsHolder.activity.convertDoc(owner.fileToCheck, true, true);
		}
	}
}
