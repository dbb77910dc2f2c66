/*
 * Checks the converted tab, the list of stored conversions. It covers the tab's order and sort
 * dialog, and opening, sharing, renaming and deleting PDFs from the context menu or from the
 * select bars. It also covers the errors shown when a file is gone or can't be handled, and which
 * options-menu entries are enabled. Rows are seeded with AppHarness.stored before the activity
 * starts, with their PDFs under storage/out. restart() proves a change reached the stored queue,
 * not only the adapter. Context menu entries are picked by index: 0 shares, 2 renames and 3
 * deletes.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adobe.createpdf.licensing.LicenseSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvertedFilesTest extends AppHarness {

	/**
	 * Every row of this tab is a QueuedDocument, so each is cast and its file name taken in
	 * adapter order.
	 */
	private static List<String> names(final CreatePDF activity) {
		final List<String> names = new ArrayList<String>();
		final ListView list = activity.convertedTab.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((QueuedDocument) list.getAdapter().getItem(i)).getFileName());
		}
		return names;
	}

	private static CreatePDF startOnConvertedTab() throws InterruptedException {
		final CreatePDF activity = start();
		activity.showConvertedTab();
		return activity;
	}

	private static void menu(final CreatePDF activity, final int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/**
	 * Selects context menu entry id for the row with that name; AppHarness.item carries the row
	 * position as menu info.
	 */
	private static void contextMenu(final CreatePDF activity, final int id, final String name) {
		final ListView list = activity.convertedTab.getListView();
		activity.onContextItemSelected(item(id, list, position(list, name)));
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Turns on activity checks, then registers or removes a viewer whose filter takes ACTION_VIEW,
	 * the default category and application/pdf. Opening a PDF then either resolves or finds no
	 * handler.
	 */
	private static void setViewer(final boolean installed) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final ComponentName viewer = new ComponentName("viewer", "viewer.View");
		if (installed) {
			final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("application/pdf");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
		} else {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(viewer);
		}
	}

	@Test
	public void listsStoredConversionsNewestFirst() throws Exception {
		// Stored out of time order, so only the tab's own sort can give new, middle, old.
		stored("old.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("new.pdf", 3000, ConversionStatus.SUCCEEDED);
		stored("middle.pdf", 2000, ConversionStatus.SUCCEEDED);
		final CreatePDF activity = startOnConvertedTab();
		assertEquals(List.of("new.pdf", "middle.pdf", "old.pdf"), names(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.noConvertedFiles).getVisibility());
	}

	@Test
	public void sortAppliesAndKeepsTheChoiceWhileCancelAndBackKeepTheOrder() throws Exception {
		stored("b.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("c.pdf", 3000, ConversionStatus.SUCCEEDED);
		stored("a.pdf", 2000, ConversionStatus.SUCCEEDED);
		CreatePDF activity = startOnConvertedTab();
		// Row 1 sorts by name: a, b, c, which is not the order of their times (2000, 1000, 3000).
		menu(activity, R.id.convertedSortMenu);
		dialog().getListView().performItemClick(null, 1, 1);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("a.pdf", "b.pdf", "c.pdf"), names(activity));

		// Cancel and back both drop the row picked. OK on the reopened dialog keeps name order,
		// and the saved setting reads "1".
		menu(activity, R.id.convertedSortMenu);
		dialog().getListView().performItemClick(null, 2, 2);
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		menu(activity, R.id.convertedSortMenu);
		dialog().getListView().performItemClick(null, 0, 0);
		back(dialog());
		menu(activity, R.id.convertedSortMenu);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("a.pdf", "b.pdf", "c.pdf"), names(activity));

		activity = restart();
		assertEquals(List.of("a.pdf", "b.pdf", "c.pdf"), names(activity));
		assertEquals("1", LicenseSettings.getInstance().getString("convertedFilesSort", ""));
	}

	@Test
	public void openingStartsAPdfViewerOrOffersOne() throws Exception {
		final QueuedDocument report = stored("report.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("gone.pdf", 2000, ConversionStatus.SUCCEEDED);
		final CreatePDF activity = startOnConvertedTab();
		final ListView list = activity.convertedTab.getListView();
		// With a viewer registered, a tap starts ACTION_VIEW with the PDF's file URI and
		// application/pdf.
		setViewer(true);
		tap(list, "report.pdf");
		final Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(report.getDestinationPath())), view.getData());
		assertEquals("application/pdf", view.getType());

		// Without a viewer the app shows pdf_open_error. Activity checks are turned off so the
		// intent from the positive button is recorded instead of failing.
		setViewer(false);
		tap(list, "report.pdf");
		assertEquals(activity.getString(R.string.pdf_open_error), message());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=com.adobe.reader"), shadowOf(activity).getNextStartedActivity().getData());

		// A PDF deleted from disk shows open_file_not_found, and its row is dropped.
		new File(storage, "out/gone.pdf").delete();
		tap(list, "gone.pdf");
		assertEquals(activity.getString(R.string.open_file_not_found), message());
		assertEquals(List.of("report.pdf"), names(activity));
	}

	@Test
	public void sharingSendsOneOrTheTickedPdfs() throws Exception {
		final QueuedDocument one = stored("one.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("two.pdf", 2000, ConversionStatus.SUCCEEDED);
		stored("gone.pdf", 3000, ConversionStatus.SUCCEEDED);
		final CreatePDF activity = startOnConvertedTab();
		// Entry 0 shares one PDF with ACTION_SEND and its file URI as EXTRA_STREAM.
		contextMenu(activity, 0, "one.pdf");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(new File(one.getDestinationPath())), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// In share mode taps tick rows instead of opening them. The button text counts the ticked
		// rows, and pressing it sends them as ACTION_SEND_MULTIPLE and hides the bar.
		menu(activity, R.id.shareMenu);
		final ListView list = activity.convertedTab.getListView();
		tap(list, "one.pdf");
		tap(list, "two.pdf");
		final Button share = (Button) activity.findViewById(R.id.shareMultipleButton);
		assertEquals(activity.getString(R.string.share_multiple, 2), share.getText().toString());
		share.performClick();
		sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		assertEquals(View.GONE, activity.findViewById(R.id.shareFilesBar).getVisibility());

		// With activity checks on and no share target, sharing shows file_share_error. A file
		// missing from disk shows share_file_not_found instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		contextMenu(activity, 0, "one.pdf");
		assertEquals(activity.getString(R.string.file_share_error), message());
		new File(storage, "out/gone.pdf").delete();
		contextMenu(activity, 0, "gone.pdf");
		assertEquals(activity.getString(R.string.share_file_not_found), message());
	}

	@Test
	public void renamingRenamesTheFileAndItsRow() throws Exception {
		stored("report.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("taken.pdf", 2000, ConversionStatus.SUCCEEDED);
		CreatePDF activity = startOnConvertedTab();
		// Entry 2 fills the rename field with the name without .pdf. OK stays disabled while the
		// field is empty, and a new name renames the file on disk.
		contextMenu(activity, 2, "report.pdf");
		final EditText name = activity.convertedTab.fileRenameEditText;
		assertEquals("report", name.getText().toString());
		name.setText("");
		assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("final");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(storage, "out/final.pdf").exists());
		assertFalse(new File(storage, "out/report.pdf").exists());

		activity = restart();
		activity.showConvertedTab();
		// After restart the renamed row keeps its new name. taken.pdf, stored later, is listed
		// first.
		assertEquals(List.of("taken.pdf", "final.pdf"), names(activity));
		// In rename mode a tap picks the row, hides the bar and opens the same dialog. A name
		// another PDF already has gives the rename_already toast.
		menu(activity, R.id.renameMenu);
		tap(activity.convertedTab.getListView(), "final.pdf");
		assertEquals(View.GONE, activity.findViewById(R.id.renameBar).getVisibility());
		assertEquals("final", activity.convertedTab.fileRenameEditText.getText().toString());
		activity.convertedTab.fileRenameEditText.setText("taken");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.rename_already), ShadowToast.getTextOfLatestToast());

		contextMenu(activity, 2, "final.pdf");
		// A 300-character name can't be created on disk, so the rename fails with
		// file_rename_error naming the old file.
		activity.convertedTab.fileRenameEditText.setText("x".repeat(300));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.file_rename_error, "final.pdf"), message());

		// Renaming a PDF deleted from disk shows rename_file_not_found and drops its row.
		new File(storage, "out/taken.pdf").delete();
		contextMenu(activity, 2, "taken.pdf");
		assertEquals(activity.getString(R.string.rename_file_not_found), message());
		assertEquals(List.of("final.pdf"), names(activity));
	}

	@Test
	public void deletingRemovesFilesAndRowsForGood() throws Exception {
		stored("one.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("two.pdf", 2000, ConversionStatus.SUCCEEDED);
		stored("three.pdf", 3000, ConversionStatus.SUCCEEDED);
		stored("failed.pdf", 4000, ConversionStatus.FAILED);
		final File attachment = write(new File(storage, "mail/attached.doc"), new byte[] {1});
		// A conversion built with true in that constructor place. Deleting its PDF through entry 3
		// is expected to delete the source attachment too.
		final QueuedDocument attached = new QueuedDocument(-1L, attachment.getPath(), write(new File(storage,
				"out/attached.pdf"), new byte[] {1}).getPath(), 500, 500, ConversionStatus.SUCCEEDED, 1, true,
				ConversionError.NO_ERROR);
		attached.setId(ConversionQueue.getInstance().enqueue(attached));
		ConversionQueue.getInstance().update(attached);
		CreatePDF activity = startOnConvertedTab();
		final ListView list = activity.convertedTab.getListView();

		contextMenu(activity, 3, "one.pdf");
		assertEquals(activity.getString(R.string.single_file_deleted, "one.pdf"), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(storage, "out/one.pdf").exists());
		// The failed row is found under failed.doc, its source name, and is removed with its cross
		// icon.
		list.getAdapter().getView(position(list, "failed.doc"), null, list).findViewById(R.id.crossIcon).performClick();
		contextMenu(activity, 3, "attached.pdf");
		assertFalse(attachment.exists());

		// In delete mode taps tick rows, and deleteMultipleButton removes them with a toast
		// counting 2. The list stays empty after restart.
		menu(activity, R.id.deleteMenu);
		tap(list, "two.pdf");
		tap(list, "three.pdf");
		activity.findViewById(R.id.deleteMultipleButton).performClick();
		assertEquals(activity.getString(R.string.multiple_files_deleted, 2), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), names(activity));
		activity = restart();
		assertEquals(List.of(), names(activity));

		stored("a.pdf", 1000, ConversionStatus.SUCCEEDED);
		stored("b.pdf", 2000, ConversionStatus.SUCCEEDED);
		stored("c.pdf", 3000, ConversionStatus.SUCCEEDED);
		activity = restart();
		activity.showConvertedTab();
		// A folder where a PDF should be can't be deleted.
		write(new File(storage, "out/a.pdf"), new byte[0]).delete();
		// Writing and then deleting a.pdf and writing a.pdf/keep turns a.pdf into a non-empty
		// folder, which File.delete can't remove. One failure names that file, and two give
		// file_delete_multiple_error with the count 2.
		write(new File(storage, "out/a.pdf/keep"), new byte[] {1});
		menu(activity, R.id.deleteMenu);
		tap(activity.convertedTab.getListView(), "a.pdf");
		tap(activity.convertedTab.getListView(), "b.pdf");
		activity.findViewById(R.id.deleteMultipleButton).performClick();
		assertEquals(activity.getString(R.string.file_delete_error, "a.pdf"), message());
		write(new File(storage, "out/c.pdf"), new byte[0]).delete();
		write(new File(storage, "out/c.pdf/keep"), new byte[] {1});
		menu(activity, R.id.deleteMenu);
		tap(activity.convertedTab.getListView(), "a.pdf");
		tap(activity.convertedTab.getListView(), "c.pdf");
		activity.findViewById(R.id.deleteMultipleButton).performClick();
		assertEquals(activity.getString(R.string.file_delete_multiple_error, 2), message());
	}

	@Test
	public void backAndTheBarsCancelButtonsLeaveTheBars() throws Exception {
		stored("one.pdf", 1000, ConversionStatus.SUCCEEDED);
		final CreatePDF activity = startOnConvertedTab();
		menu(activity, R.id.shareMenu);
		// Back in share mode only leaves the mode; the activity isn't finishing.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.shareFilesBar).getVisibility());
		assertFalse(activity.isFinishing());
		menu(activity, R.id.deleteMenu);
		activity.findViewById(R.id.deleteCancelButton).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.deleteFilesBar).getVisibility());
		menu(activity, R.id.shareMenu);
		activity.findViewById(R.id.shareCancelButton).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.shareFilesBar).getVisibility());
		menu(activity, R.id.renameMenu);
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.renameBar).getVisibility());
		menu(activity, R.id.renameMenu);
		activity.findViewById(R.id.renameCancelButton).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.renameBar).getVisibility());
		// Leaving any bar deletes no row and starts no activity.
		assertEquals(1, activity.convertedTab.getListView().getAdapter().getCount());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Prepares a fresh RoboMenu and returns each entry's enabled flag in menu order.
	 */
	private static List<Boolean> enabled(final CreatePDF activity) {
		final Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		final List<Boolean> enabled = new ArrayList<Boolean>();
		for (int i = 0; i < menu.size(); i++) {
			enabled.add(menu.getItem(i).isEnabled());
		}
		return enabled;
	}

	@Test
	public void optionsMenuEntriesFollowTheRows() throws Exception {
		CreatePDF activity = startOnConvertedTab();
		// With no rows only the fifth entry is enabled. A failed row also enables the third and
		// fourth, and a successful row enables all five.
		assertEquals(List.of(false, false, false, false, true), enabled(activity));
		stored("failed.pdf", 1000, ConversionStatus.FAILED);
		activity = restart();
		activity.showConvertedTab();
		assertEquals(List.of(false, false, true, true, true), enabled(activity));
		stored("done.pdf", 2000, ConversionStatus.SUCCEEDED);
		activity = restart();
		activity.showConvertedTab();
		assertEquals(List.of(true, true, true, true, true), enabled(activity));
	}
}
