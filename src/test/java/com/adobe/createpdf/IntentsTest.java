/*
 * Drives CreatePDF through the intents it receives, with a local ConversionServer started before
 * each test and stopped after it. One test follows the content intent of a finished conversion's
 * notification into a new activity and into one already running. The other hands documents over
 * from other apps as file URIs, content streams and attachments, and checks which handovers start
 * the service and where copies and PDFs are written.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import conversionstub.ConversionServer;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest extends AppHarness {

	/**
	 * A new server is made for each test, and stop() releases any held answer before it shuts the
	 * server and its threads down.
	 */
	private ConversionServer server;

	@Before
	public void serve() throws Exception {
		server = startServer();
	}

	@After
	public void stopServing() {
		server.stop();
	}

	@Test
	public void theNotificationShowsItsRowInTheConvertedTab() throws Exception {
		write(new File(storage, "docs/one.txt"), "one".getBytes("UTF-8"));
		write(new File(storage, "docs/two.txt"), "two".getBytes("UTF-8"));
		showAllFiles();
		final CreatePDF running = start();
		convert(running, "one.txt");
		final QueuedDocument two = convert(running, "two.txt");
		// The notification is found by the id that FileUtils.encodeWithFlag gives for the second
		// document with the flag false, and its saved intent is what a tap on it would send.
		final Intent opened = shadowOf(shadowOf((NotificationManager) running.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(FileUtils.encodeWithFlag(two.getId(), false)).contentIntent).getSavedIntent();

		// setup() takes the new activity through create, start and resume, as a cold start from
		// the notification would.
		final ActivityController<CreatePDF> controller = Robolectric.buildActivity(CreatePDF.class, opened).setup();
		assertEquals("converted_tab", controller.get().getTabHost().getCurrentTabTag());
		ListView list = controller.get().convertedTab.getListView();
		assertEquals(position(list, "two.pdf"), list.getSelectedItemPosition());

		running.showConvertTab();
		// The running activity is moved to the convert tab first, so the intent itself has to
		// switch it back; idling the main looper lets any posted selection run before the checks.
		running.onNewIntent(opened);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("converted_tab", running.getTabHost().getCurrentTabTag());
		list = running.convertedTab.getListView();
		assertEquals(position(list, "two.pdf"), list.getSelectedItemPosition());
	}

	@Test
	public void documentsFromOtherAppsAreConverted() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final File notes = write(new File(storage, "docs/notes.txt"), "From a file manager".getBytes("UTF-8"));
		final ActivityController<CreatePDF> controller = Robolectric
				.buildActivity(CreatePDF.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes))).setup();
		CreatePDF activity = controller.get();
		runStartedService();
		// One conversion at a time: a document handed over meanwhile is refused.
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(new File(storage, "docs/more.txt"), new byte[] {1}))));
		assertEquals(activity.getString(R.string.queue_error), ShadowToast.getTextOfLatestToast());
		// A null here shows that the refused handover started no service.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertTrue(new File(storage, "docs/notes.pdf").exists());
		// Turning the screen makes the activity anew with the same intent, which is not handed over again.
		activity = controller.recreate().get();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// The name holds an encoded colon and space; the expected copy "Minutes May.txt" shows
		// that the colon is dropped and a .txt extension is added for the text/plain type.
		final Uri attachment = Uri.parse("content://mail/attachments/Minutes%3A%20May");
		shadowOf(context.getContentResolver()).registerInputStream(attachment,
				new ByteArrayInputStream("Sent as a stream".getBytes("UTF-8")));
		activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, attachment));
		runStartedService();
		final QueuedDocument minutes = ConversionManager.getInstance().getCurrentDocument();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		final File copy = new File(activity.getFilesDir(), "Minutes May.txt");
		assertEquals(copy.getPath(), minutes.getSourcePath());
		assertTrue(minutes.isAttachment());
		assertEquals(new File(storage, "adobe/createpdf/Minutes May.pdf").getPath(), minutes.getDestinationPath());
		assertEquals(ConversionStatus.SUCCEEDED, minutes.getStatus());
		// Retrying an attachment that has already been converted deletes its copy in the files
		// directory, which the next line checks.
		activity.convertedTab.onRetryRequested(minutes);
		assertFalse(copy.exists());

		final Uri picture = Uri.parse("content://mail/attachments/scan.png");
		shadowOf(context.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1}));
		// Neither this SVG share nor the octet-stream "blob" below may start the service, while
		// the octet-stream picture whose path ends in scan.png is accepted and copied under that
		// name.
		activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("image/svg+xml").putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://mail/attachments/drawing")));
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://mail/attachments/blob"),
				"application/octet-stream"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "application/octet-stream"));
		runStartedService();
		assertTrue(new File(activity.getFilesDir(), "scan.png").exists());
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
	}
}
