package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adobe.createpdf.licensing.LicenseSettings;

import conversionstub.ConversionServer;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest extends AppHarness {

	@Test
	public void theNotificationShowsItsRowInTheConvertedTab() throws Exception {
		stored("one.pdf", 1000, ConversionStatus.SUCCEEDED);
		final QueuedDocument two = stored("two.pdf", 2000, ConversionStatus.SUCCEEDED);
		stored("three.pdf", 3000, ConversionStatus.SUCCEEDED);
		final Intent opened = shadowOf(ConvertToPDFService.createViewIntent(two)).getSavedIntent();

		final ActivityController<CreatePDF> controller = Robolectric.buildActivity(CreatePDF.class, opened).setup();
		assertEquals("converted_tab", controller.get().getTabHost().getCurrentTabTag());
		assertEquals(1, controller.get().convertedTab.getListView3().getSelectedItemPosition());

		final CreatePDF running = start();
		assertEquals("convert_tab", running.getTabHost().getCurrentTabTag());
		running.onNewIntent(opened);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("converted_tab", running.getTabHost().getCurrentTabTag());
		assertEquals(1, running.convertedTab.getListView3().getSelectedItemPosition());
	}

	@Test
	public void documentsFromOtherAppsAreConverted() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final ConversionServer server = new ConversionServer(context.getString(R.string.client_id),
				context.getString(R.string.client_secret));
		LicenseSettings.getInstance().putString("serverUrl", server.url());
		final File notes = write(new File(storage, "docs/notes.txt"), "From a file manager".getBytes("UTF-8"));
		final CreatePDF activity = start();

		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes)));
		runStartedService();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertTrue(new File(storage, "docs/notes.pdf").exists());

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
		activity.convertedTab.onRetryRequested(minutes);
		assertFalse(copy.exists());

		final Uri picture = Uri.parse("content://mail/attachments/scan.png");
		shadowOf(context.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1}));
		activity.onNewIntent(new Intent(Intent.ACTION_SEND).setType("image/svg+xml").putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://mail/attachments/drawing")));
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://mail/attachments/blob"),
				"application/octet-stream"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "application/octet-stream"));
		runStartedService();
		assertTrue(new File(activity.getFilesDir(), "scan.png").exists());
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		server.stop();
	}
}
