/*
 * Checks the convert tab through the activity's own menus and dialogs: the background search and
 * its spinners, documents grouped under their folders, and the sort and filter dialogs with the
 * rules for keeping or dropping a choice. It also covers the context menu's View and Convert
 * entries and the About screen. Files are written under AppHarness storage with set modification
 * times, so date order has known input. Dialogs are driven by clicking their list rows and
 * pressing buttons, and restart() shows whether a choice outlives the activity.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.createpdf.licensing.LicenseSettings;
import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConvertTabTest extends AppHarness {

	/** The rows of the convert tab: a folder as its path, a file as its name. */
	private static List<String> rows(final CreatePDF activity) {
		final List<String> rows = new ArrayList<String>();
		final ListView list = activity.convertTab.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final FileItem item = (FileItem) list.getAdapter().getItem(i);
			rows.add(item.isDirectory() ? item.getPath() : item.getName());
		}
		return rows;
	}

	private String folder(final String name) {
		return new File(storage, name).getAbsolutePath();
	}

	/**
	 * Writes a one-byte file at the path under storage, then sets its modification time in
	 * milliseconds for the date sort.
	 */
	private File file(final String path, final long modified) throws Exception {
		final File file = write(new File(storage, path), new byte[] {1});
		file.setLastModified(modified);
		return file;
	}

	/**
	 * Opens a menu's dialog by passing a RoboMenuItem with that id to onOptionsItemSelected, and
	 * returns the dialog shown last.
	 */
	private static AlertDialog openDialog(final CreatePDF activity, final int menuId) {
		activity.onOptionsItemSelected(new RoboMenuItem(menuId));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks a dialog list row as a tap would, passing the row index as both position and id.
	 */
	private static void choose(final AlertDialog dialog, final int row) {
		dialog.getListView().performItemClick(null, row, row);
	}

	/**
	 * Reads the tick state of the filter dialog's three rows in order.
	 */
	private static List<Boolean> checked(final AlertDialog dialog) {
		final List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < 3; i++) {
			checked.add(dialog.getListView().isItemChecked(i));
		}
		return checked;
	}

	@Test
	public void browsingListsEachFolderWithItsDocumentsSorted() throws Exception {
		// The default filter and the hidden entries should keep .hidden, .secret.doc and
		// c/photo.png out. That leaves c with nothing, so only a (y.doc, z.docx) and b (x.doc) are
		// listed.
		file("b/x.doc", 1000);
		file("a/z.docx", 1000);
		file("a/y.doc", 1000);
		file("a/.secret.doc", 1000);
		file(".hidden/h.doc", 1000);
		file("c/photo.png", 1000);
		// Pausing AsyncTask keeps the search running, so the searching text and both spinners can
		// be checked before runAll lets it finish.
		final PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		final CreatePDF activity = Robolectric.buildActivity(CreatePDF.class).setup().get();
		assertEquals(View.VISIBLE, activity.titleSpinner.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.searchSpinner).getVisibility());
		assertEquals(activity.getString(R.string.searching),
				((TextView) activity.findViewById(R.id.noFilesToConvert)).getText().toString());
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.titleSpinner.getVisibility());
		assertEquals(List.of(folder("a"), "y.doc", "z.docx", folder("b"), "x.doc"), rows(activity));
		assertEquals(View.VISIBLE, activity.convertTab.getListView().getVisibility());
	}

	@Test
	public void sortReordersEachFolderAndKeepsTheChoice() throws Exception {
		// Row 2 of the sort dialog lists a's files newest first (3000000, 2000000, 1000000 ms),
		// and row 1 lists them by name. The starting order b.doc, c.doc, a.docx matches neither.
		file("a/b.doc", 1000000);
		file("a/a.docx", 3000000);
		file("a/c.doc", 2000000);
		file("d/e.doc", 1000000);
		CreatePDF activity = start();
		assertEquals(List.of(folder("a"), "b.doc", "c.doc", "a.docx", folder("d"), "e.doc"), rows(activity));
		AlertDialog dialog = openDialog(activity, R.id.convertSortMenu);
		choose(dialog, 2);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(folder("a"), "a.docx", "c.doc", "b.doc", folder("d"), "e.doc"), rows(activity));

		// Cancel and back both discard the row picked. The reopened dialog still ticks row 2, and
		// OK keeps the newest-first order.
		dialog = openDialog(activity, R.id.convertSortMenu);
		choose(dialog, 1);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		dialog = openDialog(activity, R.id.convertSortMenu);
		assertTrue(dialog.getListView().isItemChecked(2));
		choose(dialog, 0);
		back(dialog);
		dialog = openDialog(activity, R.id.convertSortMenu);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(folder("a"), "a.docx", "c.doc", "b.doc", folder("d"), "e.doc"), rows(activity));

		dialog = openDialog(activity, R.id.convertSortMenu);
		choose(dialog, 1);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(folder("a"), "a.docx", "b.doc", "c.doc", folder("d"), "e.doc"), rows(activity));
		// The name order after restart shows the choice was saved, not only held by the activity.
		activity = restart();
		assertEquals(List.of(folder("a"), "a.docx", "b.doc", "c.doc", folder("d"), "e.doc"), rows(activity));

		// With no folders left, onPrepareOptionsMenu disables the sort entry.
		delete(new File(storage, "a"));
		delete(new File(storage, "d"));
		activity = restart();
		final Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.convertSortMenu).isEnabled());
	}

	@Test
	public void filterKeepsItsRulesAndSearchesAgainWithTheChoice() throws Exception {
		file("a/photo.png", 1000);
		file("a/notes.txt", 1000);
		CreatePDF activity = start();
		final TextView empty = (TextView) activity.findViewById(R.id.noFilesToConvert);
		// While nothing matches the filter, the empty-list text is clickable and opens the filter
		// dialog. Once storage holds no documents it isn't clickable and reads
		// no_files_to_convert.
		assertTrue(empty.performClick());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first row can't be unticked. Ticking the third row ticks all three, and unticking
		// the second also unticks the third. Cancel brings back the ticks the dialog opened with.
		assertEquals(List.of(true, false, false), checked(dialog));
		choose(dialog, 0);
		assertEquals(List.of(true, false, false), checked(dialog));
		choose(dialog, 2);
		assertEquals(List.of(true, true, true), checked(dialog));
		choose(dialog, 1);
		assertEquals(List.of(true, false, false), checked(dialog));
		choose(dialog, 1);
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of(true, false, false), checked(dialog));

		dialog = openDialog(activity, R.id.convertFilterMenu);
		choose(dialog, 1);
		back(dialog);
		dialog = openDialog(activity, R.id.convertFilterMenu);
		assertEquals(List.of(true, false, false), checked(dialog));
		choose(dialog, 1);
		// OK with the first two rows ticked starts a new search, which ends when the title spinner
		// leaves. photo.png is then listed, notes.txt isn't, and the setting reads "3".
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		final CreatePDF searching = activity;
		idleUntil(() -> searching.titleSpinner.getVisibility() != View.VISIBLE);
		assertEquals(List.of(folder("a"), "photo.png"), rows(activity));
		assertEquals("3", LicenseSettings.getInstance().getString("convertToPDFFilter", ""));

		dialog = openDialog(activity, R.id.convertFilterMenu);
		// Ticking the third row and saving lists notes.txt as well after restart.
		choose(dialog, 2);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		activity = restart();
		assertEquals(List.of(folder("a"), "photo.png", "notes.txt"), rows(activity));

		delete(new File(storage, "a"));
		activity = restart();
		assertFalse(activity.findViewById(R.id.noFilesToConvert).performClick());
		assertEquals(activity.getString(R.string.no_files_to_convert),
				((TextView) activity.findViewById(R.id.noFilesToConvert)).getText().toString());
	}

	@Test
	public void viewOpensTheDocumentWithItsTypeAndConvertIsOfferedOnlyWhileIdle() throws Exception {
		final File report = file("a/report.wpd", 1000);
		// showAllFiles puts the .wpd file in the list whatever its type.
		showAllFiles();
		final CreatePDF activity = start();
		final ListView list = activity.convertTab.getListView();
		final int row = position(list, "report.wpd");
		final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// item(0, ...) carries the row's menu info. With no conversion queued, the menu has two
		// entries and Convert is first.
		activity.onCreateContextMenu(menu, list, item(0, list, row).getMenuInfo());
		assertEquals(2, menu.size());
		assertEquals(activity.getString(R.string.convert), menu.getItem(0).getTitle().toString());

		// Entry 1, View, starts ACTION_VIEW with the file's URI and the type
		// application/wordperfect.
		activity.onContextItemSelected(item(1, list, row));
		final Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(report), view.getData());
		assertEquals("application/wordperfect", view.getType());
		// With no other viewer, the View intent comes back to the app, which converts nothing.
		activity.onNewIntent(view);
		assertEquals(null, shadowOf(activity).getNextStartedService());
		// With activity checks on, a View intent that no activity resolves starts nothing, so the
		// app catches the failure quietly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.onContextItemSelected(item(1, list, row));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Once a document is queued, the context menu for that row offers only View.
		ConversionManager.getInstance().addQueued(new QueuedDocument(report.getPath(), 1000));
		activity.showConvertTab();
		activity.onCreateContextMenu(menu, list, item(0, list, row).getMenuInfo());
		assertEquals(1, menu.size());
		assertEquals(activity.getString(R.string.view), menu.getItem(0).getTitle().toString());
	}

	@Test
	public void aboutShowsVersionBuildAndCopyrightFromEitherTab() throws Exception {
		final CreatePDF activity = start();
		// Each tab's About entry starts an activity. The first intent is skipped, and the second
		// must target About.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.convertAboutMenu));
		activity.showConvertedTab();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.convertedAboutMenu));
		shadowOf(activity).getNextStartedActivity();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		final About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals(about.getString(R.string.version, 1, 0, 2), ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals(about.getString(R.string.build, 663820), ((TextView) about.findViewById(R.id.build)).getText().toString());
		final Spanned copyright = (Spanned) ((TextView) about.findViewById(R.id.copyrightText)).getText();
		assertEquals("http://www.example.com/terms",
				copyright.getSpans(0, copyright.length(), URLSpan.class)[0].getURL());
	}
}
