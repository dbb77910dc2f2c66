/*
 * Gives the app's tests a fresh state and shared helpers. Each test starts with empty, mounted
 * storage and new singletons, then drives the activity through Robolectric. It pumps the main
 * looper while background conversions run and uses a local ConversionServer that the settings
 * point at. The last activity started is kept in a static controller, so leave and restart act on
 * it.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adobe.createpdf.licensing.LicenseSettings;

import conversionstub.ConversionServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the host does for every test: storage mounted and empty, the process-wide singletons new
 * as in a new process, and the main looper idled while background work finishes.
 */
abstract class AppHarness {

	File storage;
	private static ActivityController<CreatePDF> controller;

	@Before
	public void newProcess() {
		// Clearing these static fields makes the next getInstance call build a new singleton, as a
		// new process would.
		ReflectionHelpers.setStaticField(ConversionManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ConversionQueue.class, "instance", null);
		ReflectionHelpers.setStaticField(FileListManager.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storage = FileUtils.getExternalStorageDirectory();
		// Emptied and recreated so that no file from an earlier test reaches the document search.
		delete(storage);
		storage.mkdirs();
	}

	/**
	 * Deletes depth first, because a folder must be empty before File.delete removes it; a missing
	 * file lists as null and is simply passed to delete.
	 */
	static void delete(final File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (final File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static File write(final File file, final byte[] content) throws IOException {
		file.getParentFile().mkdirs();
		final FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
		// Up to 2000 rounds of idling plus a 10 ms sleep, about 20 seconds, give background
		// threads time to post their results to the main looper.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs whatever the last round posted, and the condition is then asserted,
		// so a timeout fails the test.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * The list row that shows the named file or document.
	 */
	static int position(final ListView list, final String name) {
		final Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final Object item = adapter.getItem(i);
			// FileItem rows match by name; any other row is taken as a QueuedDocument and matched
			// by file name.
			if (name.equals(item instanceof FileItem ? ((FileItem) item).getName() : ((QueuedDocument) item).getFileName())) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	static void tap(final ListView list, final String name) {
		final int position = position(list, name);
		list.performItemClick(null, position, position);
	}

	/**
	 * Presses a dialog button; the dialog hands the press on through the main looper.
	 */
	static void press(final android.app.AlertDialog dialog, final int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Leaves a dialog with Back; the dialog hands it on through the main looper.
	 */
	static void back(final android.app.AlertDialog dialog) {
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the conversion service's stand-in on this machine, and points the app's settings at it.
	 */
	static ConversionServer startServer() throws IOException {
		// The server is given the client id and secret from the app's resources, matching what
		// ConversionTask sends when no setting overrides them.
		final ConversionServer server = new ConversionServer(RuntimeEnvironment.getApplication().getString(R.string.client_id),
				RuntimeEnvironment.getApplication().getString(R.string.client_secret));
		LicenseSettings.getInstance().putString("serverUrl", server.url());
		return server;
	}

	/**
	 * Runs the service that the app started, as Android would.
	 */
	static void runStartedService() {
		// Takes the next service intent that the app started; if there is none, the test fails.
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue("no service started", intent != null);
		// startCommand with flags 0 and start id 1 runs the service's start command as Android
		// would for a first start.
		Robolectric.buildService(ConvertToPDFService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Taps a document in the convert tab and lets its conversion finish.
	 */
	static QueuedDocument convert(final CreatePDF activity, final String name) throws InterruptedException {
		tap(activity.convertTab.getListView(), name);
		runStartedService();
		// Read after the service runs, because convertDoc sets the current document before
		// starting the service.
		final QueuedDocument document = ConversionManager.getInstance().getCurrentDocument();
		// The queue empties only after finishTask has run for the document, so the conversion has
		// ended whatever its outcome.
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		return document;
	}

	static void showAllFiles() {
		LicenseSettings.getInstance().putString("convertToPDFFilter", "4");
	}

	/**
	 * A stored conversion row, as an earlier run of the app left it, with its PDF on storage.
	 */
	QueuedDocument stored(final String pdfName, final long time, final ConversionStatus status) throws IOException {
		// The PDF's size comes from the time: a time of 12345 gives a 2345-byte file.
		final File pdf = write(new File(storage, "out/" + pdfName), new byte[(int) time % 5000]);
		final QueuedDocument document = new QueuedDocument(-1L, new File(storage, "in/" + pdfName.replace(".pdf", ".doc"))
				.getPath(), status == ConversionStatus.SUCCEEDED ? pdf.getPath() : "", time, time, status, pdf.length(),
				false, status == ConversionStatus.SUCCEEDED ? ConversionError.NO_ERROR : ConversionError.DOCUMENT_CORRUPTED);
		// Stored like a new document: enqueue returns the row id, then update writes the fields.
		document.setId(ConversionQueue.getInstance().enqueue(document));
		ConversionQueue.getInstance().update(document);
		return document;
	}

	/**
	 * A menu item as the platform hands it over, with the list row it was opened on.
	 */
	static MenuItem item(final int id, final ListView list, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	/**
	 * Starts the main activity as the launcher does and waits for the document search to end.
	 */
	static CreatePDF start() throws InterruptedException {
		controller = Robolectric.buildActivity(CreatePDF.class).setup();
		final CreatePDF activity = controller.get();
		// The spinner's visibility leaving VISIBLE (0) marks the end of the document search.
		idleUntil(() -> activity.titleSpinner.getVisibility() != 0);
		return activity;
	}

	/**
	 * Leaves the app as Back does.
	 */
	static void leave() {
		controller.pause().stop().destroy();
	}

	/**
	 * Leaves the app as Back does, and starts it again.
	 */
	static CreatePDF restart() throws InterruptedException {
		leave();
		return start();
	}
}
