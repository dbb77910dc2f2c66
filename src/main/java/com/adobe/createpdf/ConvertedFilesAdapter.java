package com.adobe.createpdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the list view of existing converted PDFs.
 * @see QueuedDocument
 */
public final class ConvertedFilesAdapter extends FilterableArrayAdapter {

	/**
	 * Owning context
	 */
	private Context context;
	/**
	 * Layout inflater, used to create and inflate views in getView()
	 */
	private LayoutInflater inflater;
	/**
	 * list of current selected items
	 */
	private List selectedItems;
	/**
	 * list of current listeners to changes in selections
	 */
	private List listeners;
	/**
	 * whether the view is in selection mode. If true, rows will expose a checkbox.
	 */
	private Boolean selectionMode;
	/**
	 * whether selection mode is enabled for sharing or deleting
	 */
	private SelectionMode mode;
	/**
	 * whether this view should be locked
	 */
	private boolean locked;
	/**
	 * current comparator for sorting the list by date
	 */
	private Comparator dateComparator;
	/**
	 * current comparator for sorting the list by name
	 */
	private Comparator nameComparator;
	/**
	 * current comparator for sorting the list by size
	 */
	private Comparator sizeComparator;

	/**
	 * Default constructor. Sets up the root context, inflater and listeners
	 * @param context the owning context
	 */
	public ConvertedFilesAdapter(Context context) {
		super(context, R.layout.converted_file);
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectionMode = false;
		this.mode = SelectionMode.INVALID;
		this.locked = false;
		this.listeners = new ArrayList();
	}

	/**
	 * Register a new listener for changes in selection
	 * @param listener the listener to register
	 * @see #removeListener
	 */
    public final void addListener(SelectionListener listener) {
	    // The listener list holds each listener at most once, so a repeated add is ignored and
	    // never doubles callbacks.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
    
    /**
     * Remove a registered listener from this list of listeners
     * @param listener the listener to remove
     * @see #addListener
     */
    public final void removeListener(SelectionListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }		

    /**
     * Set the view mode
     * @param selectionMode whether this view should be in selection mode
     * @param mode the selection mode that this view should be placed in
     *
     * @see SelectionMode
     */
	public final void setMode(Boolean selectionMode, SelectionMode mode) {
		// Every mode change starts a fresh, empty selection. selectedItems stays null until this
		// is first called, so toggleSelection and getSelectedItems need a prior setMode.
		this.mode = mode;
		this.selectionMode = selectionMode;
		this.selectedItems = new ArrayList();
		// Rows must be rebuilt because checkbox and retry-button visibility depend on
		// selectionMode and mode.
		this.notifyDataSetChanged();
	}

	/**
	 * Enable or disable interaction with the view.
	 * @param isLocked if true, set this view to the locked state
	 */
	public final void setLocked(boolean isLocked) {
		// Only isEnabled reads this flag, and only for FAILED rows. Call notifyDataSetChanged
		// separately if rows must refresh.
		this.locked = isLocked;
	}

	/**
	 * @return whether this view is currently in selection mode
	 */
	public final boolean isSelectionMode() {
		return this.selectionMode;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// isEnabled decides for each row.
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Rules: SUCCEEDED rows are always enabled. FAILED rows are disabled while locked;
		// otherwise they are enabled outside selection mode, and inside it only for DELETE. Every
		// other status is disabled.
		boolean result = false;
		ConversionStatus status = ((QueuedDocument)this.getItem(position)).getStatus();

		if (status == ConversionStatus.SUCCEEDED) {
			result = true;
		} else if (status == ConversionStatus.FAILED) {
			if (this.locked) {
				result = false;
			} else if (this.selectionMode == false) {
				result = true;
			} else if (this.mode == SelectionMode.DELETE) {
				// allow enabling failed items for deletion
				result = true;
			}
		}
		return result;
	}

	/**
	 * Compare two items based on active status. If one item is in-progress,
	 * it will be sorted before the other - it will show up higher on the list.
	 * @return -1 if op1 is in-progress; 1 if op2 is in-progress but not op1; 0
	 * 			if neither is in-progress
	 */
	public static int compareActive(QueuedDocument op1, QueuedDocument op2) {
		int retval = 0;

		// op1 is checked first, so when both items are in progress the result is -1, not 0.
		if (op1.getStatus().isInProgress()) {
			retval = -1;
		} else if (op2.getStatus().isInProgress()) {
			retval = 1;
		} else {
			retval = 0;
		}
		return retval;
	}

	/**
	 * @return the list of selected items
	 */
	public final List getSelectedItems() {
		// This returns the adapter's own list, not a copy, so changes made by callers alter the
		// selection.
		return this.selectedItems;
	}

	/**
	 * Add or remove the given item from the current selection.
	 * @param item the item to be added to or removed from the selection 
	 */
	public final void toggleSelection(QueuedDocument item) {
		// The item is added if absent and removed if present. The count is sent after the change,
		// for example 2 then 3 when a third row is checked.
		if (this.selectedItems.contains(item) == false) {
			this.selectedItems.add(item);
		} else {
			this.selectedItems.remove(item);
		}

		int count = this.selectedItems.size();
		for (Object l : listeners) {
			((SelectionListener)l).onCountChanged(count);
		}
	}

	/**
	 * Send a notification to listeners that the given item should be retried.
	 * @param item the QueuedDocument to be retried
	 */
	public final void notifyRetryRequested(QueuedDocument item) {
		for (Object l : listeners) {
			((SelectionListener)l).onRetryRequested(item);
		}
	}

	/**
	 * Send a notification to all listeners that the user requested to cancel
	 * the given item.
	 * @param item the QueuedDocument to be cancelled
	 */
	public final void notifyCancelRequested(QueuedDocument item) {
		for (Object l : listeners) {
			((SelectionListener)l).onCancelRequested(item);
		}
	}

	/**
	 * Sorts the list by the given field.
	 */
    public final void sortBy(SortField field) {
    	Comparator cmp;
		// Comparators are built on first use and cached. Any field other than DATE or NAME,
		// including null, sorts by size.
		if (field == SortField.DATE) {
			if (this.dateComparator == null) {
				this.dateComparator = new ConvertedDateComparator(this);
			}
			cmp = this.dateComparator;
		} else if (field == SortField.NAME) {
			if (this.nameComparator == null) {
				this.nameComparator = new ConvertedNameComparator(this);
			}
			cmp = this.nameComparator;
		} else {
			if (this.sizeComparator == null) {
				this.sizeComparator = new SizeComparator(this);
			}
			cmp = this.sizeComparator;
		}

		// Every comparator puts in-progress items first and then applies its own order.
		this.sort(cmp);
    }

	/**
	 * Generate the View object for the conversion item at the given position
	 * @param position the index of the conversion item whose view is desired
	 * @param convertView the current view object for this function call
	 * @return the View object for the conversion item at the given position
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		QueuedDocument item = (QueuedDocument) this.getItem(position);
		
		// A new row is inflated on every call and convertView is never reused, so no state or
		// listener from another item needs clearing here.
		View row = this.inflater.inflate(R.layout.converted_file, null);
		
		ImageView cancelButton = (ImageView)row.findViewById(R.id.crossIcon);
		ImageView icon = (ImageView)row.findViewById(R.id.fileIcon);
		ImageView errorIcon = (ImageView)row.findViewById(R.id.errorIcon);
		ProgressBar spinner = (ProgressBar)row.findViewById(R.id.conversionSpinner);
		TextView status = (TextView)row.findViewById(R.id.conversionStatus);
		TextView fileName = (TextView)row.findViewById(R.id.fileName);
		TextView timeStamp = (TextView)row.findViewById(R.id.modifiedDate);
		TextView fileSize = (TextView)row.findViewById(R.id.fileSize);
		CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
		
		// Both icons start hidden; only the status branches below show them again.
		errorIcon.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		
		if (this.selectionMode) {
			// A checkbox is shown only for finished items. SHARE requires SUCCEEDED, while DELETE
			// also allows FAILED items.
			if (item.getStatus().isInProgress() == false &&
					((this.mode == SelectionMode.SHARE && item.getStatus() == ConversionStatus.SUCCEEDED) ||
							(this.mode == SelectionMode.DELETE))) {
				checkBox.setVisibility(View.VISIBLE);
				// Set the checked state before attaching the listener, so that restoring the state
				// does not fire toggleSelection.
				checkBox.setChecked(this.selectedItems.contains(item));
				checkBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this, item));
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
		
		if (item.getStatus() == ConversionStatus.QUEUED) {
			spinner.setVisibility(View.VISIBLE);
			status.setText(R.string.converting);
			status.setVisibility(View.VISIBLE);
			timeStamp.setVisibility(View.GONE);
			fileSize.setVisibility(View.GONE);
			icon.setImageResource(FileUtils.getIconForExtension(FileUtils.getExtension(item.getFileName())));
			fileName.setText(item.getFileName());
		}
		
		// For in-progress items the cross icon cancels the conversion, and the status text comes
		// from the status code.
		if (item.getStatus().isInProgress()) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new CancelClickListener(this, item));
			spinner.setVisibility(View.VISIBLE);
			status.setText(item.getStatus().getCode());
			status.setVisibility(View.VISIBLE);
			timeStamp.setVisibility(View.GONE);
			fileSize.setVisibility(View.GONE);
			icon.setImageResource(FileUtils.getIconForExtension(FileUtils.getExtension(item.getFileName())));
			fileName.setText(item.getFileName());
		} else if (item.getStatus() == ConversionStatus.SUCCEEDED) {
        	cancelButton.setVisibility(View.GONE);
        	timeStamp.setText(item.getDateString());
	        timeStamp.setVisibility(View.VISIBLE);
	        fileSize.setText(item.getSizeString());
	        fileSize.setVisibility(View.VISIBLE);
	        spinner.setVisibility(View.GONE);
	        status.setVisibility(View.GONE);
	        icon.setImageResource(FileUtils.getIconForExtension(FileUtils.getExtension(item.getFileName())));
	        fileName.setText(item.getFileName());
	    } else if (item.getStatus() == ConversionStatus.FAILED) {
			// For FAILED items the same cross icon becomes a retry button, but only outside
			// selection mode so it cannot compete with the checkbox.
			if (this.selectionMode == false) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(new RetryClickListener(this, item));
			}
			errorIcon.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			icon.setImageResource(FileUtils.getIconForExtension(FileUtils.getExtension(item.getFileName())));
			fileName.setText(item.getFileName());
			status.setText(item.getStatus().getCode());
		}
		return row;
	}
}
// vim: cc=90:
