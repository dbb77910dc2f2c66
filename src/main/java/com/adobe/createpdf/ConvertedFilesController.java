/*
 * Drives the on-screen list of converted documents. It wires a ConvertedFilesAdapter into a
 * ListView and listens to the shared ConversionManager for queued, progress and finished events.
 * It turns item taps, context-menu picks and options-menu picks into open, share, rename, delete
 * and sort actions. Actions that need the user to confirm or read an error first store the target
 * document in one of the fileTo* fields, then ask the host through createPdfRef.pdf to show a
 * numbered dialog; createDialog and prepareDialog later read those fields back for that number.
 * Bottom bars act as mode flags: their visibility decides how taps and menus behave.
 * unregisterListeners detaches the controller from the adapter and the manager.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.createpdf.licensing.LicenseSettings;
import com.sdk.session.model.Listener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor registers one instance with both the adapter and ConversionManager, so the
 * overriding callbacks below come from both sources.
 */
public final class ConvertedFilesController implements AdapterView.OnItemClickListener, Listener, SelectionListener {

	Context context;
	ConvertedFilesAdapter adapter;
	CreatePdfRef createPdfRef;
	ActivityHolder optionsHolder;
	/**
	 * Committed sort order; it is persisted in LicenseSettings and used by reload and onFinished.
	 */
	SortField sortOrder;
	private View mainView;
	/**
	 * Sort choice still pending in dialog 187; applySortOrder copies it into sortOrder, and
	 * prepareDialog resets it when the dialog is shown again.
	 */
	SortField unCommitedSortOrder;
	/**
	 * Created lazily by startRename and reused by every later rename dialog, so createDialog(175)
	 * needs startRename to have run first.
	 */
	EditText fileRenameEditText;
	QueuedDocument fileToRename = null;
	QueuedDocument fileToCancel = null;
	/**
	 * Document whose failure dialog (168 or 169) is pending; prepareDialog reads it, so it must be
	 * non-null when those dialogs are shown.
	 */
	QueuedDocument fileToCheck = null;
	/**
	 * Target of the single-file delete error dialog 190; prepareDialog reads its file name.
	 */
	QueuedDocument fileToDelete = null;
	/**
	 * Read by prepareDialog for dialog 193 and must be set before that dialog is shown.
	 */
	QueuedDocument fileToRenameError = null;
	private ListView convertedFileListView;
	private MenuInflater menuInflater;
	private PdfHolder pdf;
	/**
	 * Holds -1 until deleteFiles records how many deletions failed, for the message of dialog 194.
	 */
	private int deleteErrorCount = -1;

	public ConvertedFilesController(final Context context, final View view, final MenuInflater menuInflater,
			final CreatePdfRef ref, final PdfHolder pdfHolder, final ActivityHolder activityHolder) {
		this.context = context;
		this.mainView = view;
		this.convertedFileListView = (ListView) this.mainView.findViewById(R.id.convertedFiles);
		this.menuInflater = menuInflater;
		this.createPdfRef = ref;
		this.pdf = pdfHolder;
		this.optionsHolder = activityHolder;

		// The adapter reports selection changes back through this controller, and list taps arrive
		// at onItemClick.
		adapter = new ConvertedFilesAdapter(this.context);
		adapter.addListener(this);
		convertedFileListView.setAdapter(adapter);
		convertedFileListView.setOnItemClickListener(this);

		// The setting holds the ordinal as decimal text and falls back to DATE's ordinal;
		// Integer.valueOf throws NumberFormatException if the stored text is not a number.
		sortOrder = SortField.fromIndex(Integer.valueOf(LicenseSettings.getInstance().getString(
				"convertedFilesSort",
				String.valueOf(SortField.DATE.ordinal()))));
		// Starting with the pending order equal to the committed one makes applySortOrder do
		// nothing until the user picks a different entry.
		unCommitedSortOrder = sortOrder;

		fileToRename = null;
		fileToCancel = null;
		fileToCheck = null;
		fileToDelete = null;
		fileToRenameError = null;
		deleteErrorCount = -1;

		// Paired with removeObserver in unregisterListeners; without that call the manager keeps
		// notifying this instance.
		ConversionManager.getInstance().addObserver(this);
	}

	/**
	 * Needs fileRenameEditText to exist, because its window token is what the keyboard is hidden
	 * from. Clearing fileToRename afterwards ends the pending rename, so a later
	 * prepareDialog(175) leaves the field alone.
	 */
	static void hideKeyboardAndDismiss(final ConvertedFilesController controller, final DialogInterface dialog) {
		((InputMethodManager) controller.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(controller.fileRenameEditText.getWindowToken(), 0);
		dialog.dismiss();
		controller.fileToRename = null;
	}

	// Stores the sort order picked in the sort dialog and re-sorts the list if it changed.
	static void applySortOrder(final ConvertedFilesController controller) {
		// Enum constants are singletons, so the reference comparison is enough. An unchanged
		// choice causes no settings write and no re-sort.
		if (controller.sortOrder != controller.unCommitedSortOrder) {
			controller.sortOrder = controller.unCommitedSortOrder;
			LicenseSettings.getInstance().putString("convertedFilesSort",
					String.valueOf(controller.sortOrder.ordinal()));
			// Only these three constants trigger adapter.sortBy; any other value is saved but
			// leaves the current order as it is.
			switch (controller.sortOrder) {
				case NAME:
				case DATE:
				case SIZE:
					controller.adapter.sortBy(controller.sortOrder);
					break;
				default:
					break;
			}
		}
	}

	// Keeps the original directory and extension, replacing only the base name with the entered text.
	static String getRenamedPath(final ConvertedFilesController controller) {
		// Example: the path "/sdcard/out/report.pdf" with "summary" typed in gives extension
		// ".pdf" and directory "/sdcard/out/", so the result is "/sdcard/out/summary.pdf".
		// fileToRename must be set.
		final String path = controller.fileToRename.getDestinationPath();
		final String extension = path.substring(path.lastIndexOf("."));
		return path.substring(0, path.lastIndexOf(File.separator) + 1)
				+ controller.fileRenameEditText.getText().toString() + extension;
	}

	/**
	 * The notification id comes from FileUtils.encodeWithFlag applied to the document id with the
	 * flag false.
	 */
	private void cancelNotification(final QueuedDocument item) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(FileUtils.encodeWithFlag(item.getId(), false));
	}

	/**
	 * Leaves selection mode in the adapter and hides both selection bars. The list's layout
	 * params, set to sit above a bar, are not reset here.
	 */
	final void hideSelectionBars() {
		adapter.setMode(false, SelectionMode.INVALID);
		this.mainView.findViewById(R.id.shareFilesBar).setVisibility(View.GONE);
		this.mainView.findViewById(R.id.deleteFilesBar).setVisibility(View.GONE);
	}

	/**
	 * Dismisses the document's notification before checking that its output file can still be
	 * reached.
	 */
	private void startRename(final QueuedDocument item) {
		cancelNotification(item);
		final File file = new File(item.getDestinationPath());
		// A missing output file removes the row, and any attachment source, then shows dialog 197
		// instead of the rename dialog.
		if (!FileUtils.canAccessFile(file)) {
			removeFile(item, true);
			createPdfRef.pdf.resetDialogs();
			createPdfRef.pdf.showDialog(197);
			return;
		} else {
			fileToRename = item;
			// Id 0 lets prepareDialog find this field with dialog.findViewById(0). The filter
			// limits what can be typed into the new base name.
			if (fileRenameEditText == null) {
				fileRenameEditText = new EditText(context);
				fileRenameEditText.setId(0);
				fileRenameEditText.setSingleLine();
				fileRenameEditText.setFilters(new InputFilter[] { new FileNameInputFilter() });
			}
			createPdfRef.pdf.resetDialogs();
			createPdfRef.pdf.showDialog(175);
		}
	}

	final void hideRenameBar() {
		adapter.setLocked(false);
		this.mainView.findViewById(R.id.renameBar).setVisibility(View.GONE);
	}

	/**
	 * Only SUCCEEDED documents open; other states return without doing anything.
	 */
	private void openFile(final QueuedDocument item) {
		if (ConversionStatus.SUCCEEDED.equals(item.getStatus())) {
			cancelNotification(item);
			final File value = new File(item.getDestinationPath());
			// When the output is gone, the entry is removed and dialog 191 is shown.
			if (!FileUtils.canAccessFile(value)) {
				removeFile(item, true);
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(191);
				return;
			} else {
				// The first attempt targets one fixed package and class; if that component cannot
				// be found, a second ACTION_VIEW intent lets any PDF viewer answer.
				Boolean readerExists = true;
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				final ComponentName name = new ComponentName("com.adobe.reader", "com.adobe.reader.AdobeReader");
				intent.setDataAndType(Uri.fromFile(value), "application/pdf");
				intent.setComponent(name);

				try {
					context.startActivity(intent);
				} catch (final ActivityNotFoundException e2) {
					readerExists = false;
				}

				if (!readerExists) {
					final Intent intent2 = new Intent(Intent.ACTION_VIEW);
					intent2.setDataAndType(Uri.fromFile(value), "application/pdf");
					try {
						context.startActivity(intent2);
					} catch (final ActivityNotFoundException e3) {
						createPdfRef.pdf.resetDialogs();
						createPdfRef.pdf.showDialog(123);
					}
				}
			}
		}
	}

	/**
	 * Same checks as openFile: only SUCCEEDED documents, dialog 192 if the file is gone, and
	 * dialog 1234 if no app accepts ACTION_SEND.
	 */
	private void shareFile(final QueuedDocument item) {
		if (ConversionStatus.SUCCEEDED.equals(item.getStatus())) {
			cancelNotification(item);
			final File value = new File(item.getDestinationPath());
			if (!FileUtils.canAccessFile(value)) {
				removeFile(item, true);
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(192);
			} else {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(value));
				try {
					context.startActivity(intent);
				} catch (final ActivityNotFoundException ex) {
					createPdfRef.pdf.resetDialogs();
					createPdfRef.pdf.showDialog(1234);
				}
			}
		}
	}

	/**
	 * The clear helpers each reset one pending-document field and always return null.
	 */
	static QueuedDocument clearFileToCancel(final ConvertedFilesController controller) {
		controller.fileToCancel = null;
		return null;
	}

	static QueuedDocument clearFileToCheck(final ConvertedFilesController controller) {
		controller.fileToCheck = null;
		return null;
	}

	static QueuedDocument clearFileToDelete(final ConvertedFilesController controller) {
		controller.fileToDelete = null;
		return null;
	}

	@Override
	public final void onProgress() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCountChanged(final int items) {
		final View shareBar = this.mainView.findViewById(R.id.shareFilesBar);
		if (shareBar.isShown()) {
			final Button shareButton = (Button) shareBar.findViewById(R.id.shareMultipleButton);
			shareButton.setText(context.getString(R.string.share_multiple, items));
			if (items > 0) {
				shareButton.setClickable(true);
			} else {
				shareButton.setClickable(false);
			}
		} else {
			final View deleteBar = this.mainView.findViewById(R.id.deleteFilesBar);
			if (deleteBar.isShown()) {
				final Button deleteButton = (Button) deleteBar.findViewById(R.id.deleteMultipleButton);
				deleteButton.setText(context.getString(R.string.delete_multiple, items));
				if (items > 0) {
					deleteButton.setClickable(true);
				} else {
					deleteButton.setClickable(false);
				}
			}
		}
	}

	public final void prepareDialog(final int id, final Dialog dialog) {
		switch (id) {
			case 168:
			case 169:
				// Dialogs 168 and 169 share one message built from fileToCheck's error code, which
				// doubles as a string resource id.
				final ConversionError errorCode = fileToCheck.getError();
				final String getErrorString = context.getString(errorCode.getCode());
				String errorText;
				// The save-to-device string takes the file name and the directory; every other
				// error string takes only the file name.
				if (errorCode == ConversionError.SAVE_TO_DEVICE_FAILURE) {
					errorText = context.getString(errorCode.getCode(), fileToCheck.getFileName(),
							fileToCheck.getDirectory());
				} else {
					errorText = context.getString(errorCode.getCode(), fileToCheck.getFileName());
				}
				((AlertDialog) dialog).setMessage(errorText);
				break;
			case 175:
				if (fileToRename != null) {
					final QueuedDocument item = fileToRename;
					final EditText editText = (EditText) dialog.findViewById(0);
					// Only the part before the last dot is shown for editing. Example:
					// "report.v2.pdf" gives "report.v2". A name like ".pdf" has its dot at index
					// 0, so the full name is shown.
					final int index = item.getFileName().lastIndexOf(".");
					if (index > 0) {
						editText.setText(item.getFileName().substring(0, index));
					} else {
						editText.setText(item.getFileName());
					}
					// Puts the cursor at the end of the name, then forces the soft keyboard open;
					// hideKeyboardAndDismiss hides it again.
					editText.setSelection(editText.getText().length());
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
				break;
			case 190:
				((AlertDialog) dialog).setMessage(context.getString(R.string.file_delete_error,
						fileToDelete.getFileName()));
				break;
			case 194:
				((AlertDialog) dialog)
						.setMessage(context.getString(R.string.file_delete_multiple_error, deleteErrorCount));
				break;
			case 187:
				// A choice dropped by Cancel or Back before is not pending any more.
				unCommitedSortOrder = sortOrder;
				((AlertDialog) dialog).getListView().setItemChecked(sortOrder.ordinal(), true);
				break;
			case 193:
				((AlertDialog) dialog).setMessage(context.getString(R.string.file_rename_error,
						fileToRenameError.getFileName()));
				break;
		}
	}

	/**
	 * Linear scan that stops at the first matching id; when nothing matches, the list is not
	 * scrolled.
	 */
	public final void selectById(final long id) {
		int position = -1;
		final List<QueuedDocument> objects = adapter.getObjects();
		for (int i = 0; i < objects.size() && position == -1; ++i) {
			if (objects.get(i).getId() == id) {
				position = i;
			}
		}
		if (position != -1) {
			this.convertedFileListView.setSelection(position);
		}
	}

	public final void buildContextMenu(final ContextMenu contextMenu, final android.view.ContextMenu.ContextMenuInfo menuInfo) {
		if (contextMenu == null) {
			return;
		}
		final AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Long-presses without adapter info or outside the adapter's range build no menu.
		if (adapterContextMenuInfo == null || adapterContextMenuInfo.position < 0
				|| adapterContextMenuInfo.position >= adapter.getCount()) {
			return;
		}
		// Cleared first so reopening does not stack items. In selection or rename mode, and for
		// rows that did not succeed, the menu stays empty.
		contextMenu.clear();
		if (!this.isSelectionMode()) {
			if (ConversionStatus.SUCCEEDED.equals(((QueuedDocument) adapter
					.getItem(adapterContextMenuInfo.position)).getStatus())) {
				contextMenu.setHeaderTitle(((QueuedDocument) adapter
						.getItem(adapterContextMenuInfo.position)).getFileName());
				// Item ids 0 to 3 are the same ids onContextItemSelected switches on, so the two
				// must change together.
				contextMenu.add(0, 0, 0, R.string.share);

				contextMenu.add(0, 1, 1, R.string.view);
				contextMenu.add(0, 2, 2, R.string.rename);
				contextMenu.add(0, 3, 3, R.string.delete);
			}
		}
	}

	@Override
	public final void onFinished(final QueuedDocument item) {
		// A cancelled conversion drops its row, and any attachment source, at once. Any other
		// outcome re-sorts so the finished item moves to its place in the committed order.
		if (ConversionStatus.CANCELLED.equals(item.getStatus())) {
			removeFile(item, true);
		} else {
			adapter.sortBy(sortOrder);
		}
		adapter.notifyDataSetChanged();
		// Failure dialogs pop up only while the application is resumed. Recoverable errors get
		// dialog 168 with Retry; others get dialog 169 with only OK.
		if (CreatePDFApplication.isResumed() && ConversionStatus.FAILED.equals(item.getStatus())) {
			fileToCheck = item;
			if (item.getError().isRecoverable()) {
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(168);
			} else {
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(169);
			}
		}
	}

	public final void removeFile(final QueuedDocument item, final boolean removeFromDisk) {
		// Order: dismiss the notification, drop the document from the manager, then from the
		// adapter, then show the empty view if no rows remain.
		cancelNotification(item);
		ConversionManager.getInstance().removeDocument(item);

		adapter.remove(item);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			this.mainView.findViewById(R.id.noConvertedFiles).setVisibility(View.VISIBLE);
		}
		// remove attachment file from disk
		if (item.isAttachment() && removeFromDisk) {
			final File file = new File(item.getSourcePath());
			if (file.exists()) {
				try {
					file.delete();
				} catch (final SecurityException e) {
					/* empty body */
				}
			}
		}
	}

	/**
	 * One document goes through onRetryRequested, which deletes it and reports on its own. Larger
	 * lists are handled here and reported once at the end.
	 */
	public final void deleteFiles(final List<QueuedDocument> list) {
		if (list.size() == 1) {
			onRetryRequested(list.get(0));
		} else {
			int i = 0;
			int n = 0;
			while (i < list.size()) {
				final QueuedDocument item = list.get(i);
				cancelNotification(item);
				final File file = new File(item.getDestinationPath());
				final boolean canAccessFile = FileUtils.canAccessFile(file);
				boolean delete = false;
				boolean success = false;
				try {
					// A file that cannot be reached counts as already deleted, so its row is still
					// removed.
					if (!canAccessFile) {
						success = true;
					} else {
						delete = file.delete();
					}
				} catch (final SecurityException e) {
				}
				if (success || delete) {
					++n;
					removeFile(item, true);
				} else if (canAccessFile) {
					fileToDelete = item;
				}
				++i;
			}
			// Example: 4 chosen and 4 removed shows a toast. If 3 are removed, one failed, and
			// dialog 190 names fileToDelete. If 2 are removed, deleteErrorCount becomes 2 and
			// dialog 194 is shown.
			if (n == list.size()) {
				Toast
						.makeText(
								context,
								context.getString(R.string.multiple_files_deleted, list.size()),
								Toast.LENGTH_SHORT).show();
			} else if (list.size() - n == 1) {
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(190);
			} else {
				fileToDelete = null;
				deleteErrorCount = list.size() - n;
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(194);
			}
		}
	}

	/**
	 * With withQueue set, queued items are added before the stored results and so come first. The
	 * empty-state view is hidden first and shown again only if nothing was added.
	 */
	public final void reload(final boolean withQueue) {
		adapter.clear();
		this.mainView.findViewById(R.id.noConvertedFiles).setVisibility(View.GONE);
		if (withQueue) {
			adapter.addAll(ConversionManager.getInstance().getQueue());
		}
		// Stored results are fetched in the committed sortOrder.
		adapter.addAll(ConversionManager.getInstance().query(sortOrder));
		if (adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			this.mainView.findViewById(R.id.noConvertedFiles).setVisibility(View.VISIBLE);
		}
	}

	public final boolean prepareOptionsMenu(final Menu menu) {
		if (menu != null) {
			menu.clear();
		}

		// In selection or rename mode the cleared menu is left empty.
		if (!this.isSelectionMode()) {
			this.menuInflater.inflate(R.menu.converted_files_menu, menu);
			boolean disableAll = false;
			if (adapter.getCount() == 0) {
				disableAll = true;
			} else {
				boolean anySucceeded = false;
				boolean anyFailed = false;
				// Indices 0 to 3 follow the item order in converted_files_menu. The loop stops at
				// the first success, because one succeeded file is enough to keep everything
				// enabled.
				for (int i = 0; i < adapter.getCount(); ++i) {
					final ConversionStatus status = ((QueuedDocument) adapter.getItem(i)).getStatus();
					if (ConversionStatus.SUCCEEDED.equals(status)) {
						anySucceeded = true;
						break;
					}
					if (ConversionStatus.FAILED.equals(status)) {
						anyFailed = true;
					}
				}
				// Example: if every row is still pending, all four items are disabled. If there
				// are failures but no successes, only items 0 and 1 are disabled.
				if (!anySucceeded && !anyFailed) {
					disableAll = true;
				} else if (!anySucceeded && anyFailed) {
					menu.getItem(0).setEnabled(false);
					menu.getItem(1).setEnabled(false);
				}
			}
			if (disableAll) {
				menu.getItem(0).setEnabled(false);
				menu.getItem(1).setEnabled(false);
				menu.getItem(2).setEnabled(false);
				menu.getItem(3).setEnabled(false);
				return true;
			}
		}
		return true;
	}

	public final boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.shareMenu:
				final View shareFilesBar = this.mainView.findViewById(R.id.shareFilesBar);
				final Button shareButton = (Button) shareFilesBar.findViewById(R.id.shareMultipleButton);
				final Button shareCancelButton = (Button) shareFilesBar.findViewById(R.id.shareCancelButton);
				// The bar opens with a count of 0 and an unclickable button; onCountChanged
				// enables the button once a row is selected.
				shareButton.setOnClickListener(new SelectionAddClickListener(this));
				shareButton.setText(context.getString(R.string.share_multiple, 0));
				shareButton.setClickable(false);
				shareCancelButton.setOnClickListener(new CloseViewClickListener(this));
				adapter.setMode(true, SelectionMode.SHARE);
				shareFilesBar.setVisibility(View.VISIBLE);
				final View listView = this.mainView.findViewById(R.id.convertedFiles);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// Pins the list above the bar so the bar does not cover the last rows.
				layoutParams.addRule(RelativeLayout.ABOVE, R.id.shareFilesBar);
				listView.setLayoutParams(layoutParams);
				break;
			case R.id.renameMenu:
				// Rename mode locks the adapter. The next tap in onItemClick closes the bar and
				// starts renaming the row that was tapped.
				adapter.setLocked(true);
				final View renameBar = this.mainView.findViewById(R.id.renameBar);
				renameBar.setVisibility(View.VISIBLE);
				((Button) renameBar.findViewById(R.id.renameCancelButton))
						.setOnClickListener(new CloseRenameBarClickListener(this));
				final View listView2 = this.mainView.findViewById(R.id.convertedFiles);
				final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams2.addRule(RelativeLayout.ABOVE, R.id.renameBar);
				listView2.setLayoutParams(layoutParams2);
				Toast.makeText(context, R.string.rename_message, Toast.LENGTH_SHORT).show();
				break;
			case R.id.convertedSortMenu:
				createPdfRef.pdf.resetDialogs();
				createPdfRef.pdf.showDialog(187);
				break;
			case R.id.deleteMenu:
				final View deleteFilesBar = this.mainView.findViewById(R.id.deleteFilesBar);
				final Button deleteButton = (Button) deleteFilesBar.findViewById(R.id.deleteMultipleButton);
				final Button deleteCancelButton = (Button) deleteFilesBar.findViewById(R.id.deleteCancelButton);
				deleteButton.setOnClickListener(new SelectionConfirmClickListener(this));
				deleteButton.setText(context.getString(R.string.delete_multiple, 0));
				deleteButton.setClickable(false);
				deleteCancelButton.setOnClickListener(new CloseViewClickListener(this));
				adapter.setMode(true, SelectionMode.DELETE);
				deleteFilesBar.setVisibility(View.VISIBLE);
				final View listView3 = this.mainView.findViewById(R.id.convertedFiles);
				final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams3.addRule(RelativeLayout.ABOVE, R.id.deleteFilesBar);
				listView3.setLayoutParams(layoutParams3);
				break;
			case R.id.convertedAboutMenu:
				context.startActivity(new Intent(context, About.class));
				return true;
			// Returning false leaves unknown menu ids to the framework's normal handling.
			default:
				return false;
		}
		return true;
	}

	/**
	 * Returns null for any id not listed here.
	 */
	public final Dialog createDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
			case 121:
				dialog = new AlertDialog.Builder(context).setTitle(android.R.string.cancel)
						.setMessage(R.string.cancel_dialog)
						.setPositiveButton(android.R.string.ok, new ItemActionClickListener(this))
						.setNegativeButton(android.R.string.cancel, new CleanupOnClickListener(this))
						.setOnCancelListener(new CleanupOnCancelListener(this)).create();
				break;
			case 123:
				dialog = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.error)
						.setMessage(R.string.pdf_open_error)
						.setPositiveButton(R.string.get_reader, new OpenReaderClickListener())
						.setNegativeButton(android.R.string.cancel, new DismissDialogClickListener()).create();
				break;
			case 193:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error)
						.setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.error)
						.setNeutralButton(android.R.string.ok, new DismissDialogNeutralListener()).create();
				break;
			case 192:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.share_file_not_found)
						.setNeutralButton(android.R.string.ok, new DismissDialogNegativeListener()).create();
				break;
			case 197:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.rename_file_not_found)
						.setNeutralButton(android.R.string.ok, new DismissDialogActionListener()).create();
				break;
			case 191:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.open_file_not_found)
						.setNeutralButton(android.R.string.ok, new DismissDialogPositiveListener()).create();
				break;
			case 168:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.error).setPositiveButton(R.string.retry, new ActionClickListener(this))
						.setNegativeButton(android.R.string.cancel, new ConfirmActionClickListener(this))
						.setOnCancelListener(new ResetOnCancelListener(this))
						.create();
				break;
			case 175:
				// fileRenameEditText must already exist. Each time this dialog is created, another
				// text watcher is attached to the same field, tied to the new dialog.
				dialog = new AlertDialog.Builder(context).setTitle(R.string.rename)
						.setView(fileRenameEditText)
						.setPositiveButton(R.string.done, new RenameFileClickListener(this))
						.setNegativeButton(android.R.string.cancel, new DismissOnClickListener(this))
						.setOnCancelListener(new DismissOnCancelListener(this)).create();
				fileRenameEditText.addTextChangedListener(new DialogButtonTextWatcher((AlertDialog) dialog));
				break;
			case 169:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.error)
						.setNeutralButton(android.R.string.ok, new ConfirmActionClickListener(this))
						.setOnCancelListener(new ResetOnCancelListener(this)).create();
				break;
			case 187:
				// The preselected row is sortOrder.ordinal(), so this row order has to match
				// SortField's declaration order.
				final CharSequence[] items = {
						context.getString(R.string.date),
						context.getString(R.string.name), context.getString(R.string.size)
				};
				dialog = new AlertDialog.Builder(context).setTitle(R.string.sort_dialog_title)
						.setSingleChoiceItems(items, sortOrder.ordinal(), new SortSelectClickListener(this))
						.setPositiveButton(android.R.string.ok, new RefreshListClickListener(this))
						.setNegativeButton(android.R.string.cancel, new ResetSortClickListener(this))
						.setOnCancelListener(new ResetSortOnCancelListener(this)).create();
				break;
			case 190:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.error).setNeutralButton(android.R.string.ok, new DismissDialogButtonListener())
						.setOnCancelListener(new UpdateOnCancelListener(this)).create();
				break;
			case 1234:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.file_share_error)
						.setNeutralButton(android.R.string.ok, new DismissDialogConfirmListener()).create();
				break;
			case 194:
				dialog = new AlertDialog.Builder(context).setTitle(R.string.error).setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.error).setNeutralButton(android.R.string.ok, new DismissDialogRetryListener())
						.create();
				break;
		}
		return dialog;
	}

	public final void unregisterListeners() {
		// Reverses both registrations made in the constructor.
		adapter.removeListener(this);
		ConversionManager.getInstance().removeObserver(this);
	}

	@Override
	public final void onQueued(final QueuedDocument item) {
		// Switches the host to the converted tab so the new job can be seen.
		this.pdf.pdf.getTabHost().setCurrentTabByTag("converted_tab");
		this.mainView.findViewById(R.id.noConvertedFiles).setVisibility(View.GONE);
		// Rows already present are not inserted again. New ones go to the top, and the list
		// scrolls up to show them.
		if (!adapter.getObjects().contains(item)) {
			adapter.insert(item, 0);
			convertedFileListView.setSelectionAfterHeaderView();
		}
	}

	public final void shareFiles(final List<QueuedDocument> list) {
		// An empty list does nothing. A single document goes through shareFile, with its status
		// check and its dialogs.
		if (!list.isEmpty()) {
			if (list.size() == 1) {
				shareFile(list.get(0));
			} else {
				final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("application/pdf");
				final ArrayList<Uri> list2 = new ArrayList<Uri>();
				for (int i = 0; i < list.size(); ++i) {
					final QueuedDocument item = list.get(i);
					cancelNotification(item);
					final File file = new File(item.getDestinationPath());
					// With several documents, unreachable files are silently left out and status
					// is not checked. If none are reachable, nothing is sent.
					if (FileUtils.canAccessFile(file)) {
						list2.add(Uri.fromFile(file));
					}
				}
				if (list2.size() > 0) {
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list2);
					try {
						context.startActivity(intent);
					} catch (final ActivityNotFoundException ex) {
						createPdfRef.pdf.resetDialogs();
						createPdfRef.pdf.showDialog(1234);
					}
				}
			}
		}
	}

	public final boolean onContextItemSelected(final MenuItem menuItem) {
		if (menuItem == null) {
			return false;
		}
		final AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		if (adapterContextMenuInfo == null) {
			return false;
		}
		// Ids come from buildContextMenu. Delete (3) goes through onRetryRequested, which removes
		// the output file.
		switch (menuItem.getItemId()) {
			case 0:
				this.shareFile((QueuedDocument) adapter.getItem(adapterContextMenuInfo.position));
				return true;
			case 1:
				this.openFile((QueuedDocument) adapter.getItem(adapterContextMenuInfo.position));
				return true;
			case 2:
				this.startRename((QueuedDocument) adapter.getItem(adapterContextMenuInfo.position));
				return true;
			case 3:
				this.onRetryRequested((QueuedDocument) adapter.getItem(adapterContextMenuInfo.position));
				return true;
			default:
				return false;
		}
	}

	public final ListView getListView() {
		return this.convertedFileListView;
	}

	@Override
	public final void onCancelRequested(final QueuedDocument document) {
		// Dialog 121's buttons and cancel listener receive this controller, so they can act on or
		// clear fileToCancel.
		fileToCancel = document;
		createPdfRef.pdf.resetDialogs();
		createPdfRef.pdf.showDialog(121);
	}

	@Override
	public final void onRetryRequested(final QueuedDocument item) {
		cancelNotification(item);
		final File file = new File(item.getDestinationPath());
		final boolean canAccessFile = FileUtils.canAccessFile(file);
		boolean success = !canAccessFile;
		if (canAccessFile) {
			try {
				success = file.delete();
			} catch (final SecurityException e) {
				// A SecurityException is treated as a failed delete and leads to dialog 190.
				success = false;
			}
		}
		if (success) {
			removeFile(item, true);
			Toast.makeText(context, context.getString(R.string.single_file_deleted, item.getFileName()),
					Toast.LENGTH_SHORT).show();
		} else {
			fileToDelete = item;
			createPdfRef.pdf.resetDialogs();
			createPdfRef.pdf.showDialog(190);
		}
	}

	public final boolean isSelectionMode() {
		// Rename mode counts as selection mode, which blocks the context menu and the options
		// menu.
		return adapter.isSelectionMode() || this.mainView.findViewById(R.id.renameBar).isShown();
	}

	public final void hideActiveBar() {
		// Rename mode has priority; otherwise the adapter's selection mode and both selection bars
		// are cleared.
		if (this.mainView.findViewById(R.id.renameBar).isShown()) {
			this.hideRenameBar();
		} else {
			this.hideSelectionBars();
		}
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
		// In rename mode one tap ends the mode and opens the rename dialog for the tapped row.
		if (this.mainView.findViewById(R.id.renameBar).isShown()) {
			this.hideRenameBar();
			this.startRename((QueuedDocument) adapter.getItem(position));
		} else if (this.mainView.findViewById(R.id.deleteFilesBar).isShown()
				|| this.mainView.findViewById(R.id.shareFilesBar).isShown()) {
			adapter.toggleSelection((QueuedDocument) adapter.getItem(position));
			adapter.notifyDataSetChanged();
		} else {
			// Outside any mode, a succeeded row opens; any other row shows the same error dialogs
			// that onFinished uses.
			final QueuedDocument item = (QueuedDocument) adapter.getItem(position);
			if (ConversionStatus.SUCCEEDED.equals(item.getStatus())) {
				this.openFile(item);
			} else {
				fileToCheck = item;
				if (item.getError().isRecoverable()) {
					createPdfRef.pdf.resetDialogs();
					createPdfRef.pdf.showDialog(168);
				} else {
					createPdfRef.pdf.resetDialogs();
					createPdfRef.pdf.showDialog(169);
				}
			}
		}
	}
}
