package com.adobe.createpdf;

import android.widget.CompoundButton;

/**
 * Change listener for item selection checkboxes
 */
final class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	private QueuedDocument item;
	private ConvertedFilesAdapter owner;

	/**
	 * Construct a new ItemCheckChangeListener
	 */
	ItemCheckChangeListener(ConvertedFilesAdapter owner, QueuedDocument item) {
		this.owner = owner;
		this.item = item;
	}

	/**
	 * Toggles the item in the adapter's selection when its box is checked or
	 * unchecked.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is ignored. The box and the selection list stay in step only because every
		// check change flips membership exactly once.
		this.owner.toggleSelection(this.item);
	}
}
// vim: cc=90:ts=4
