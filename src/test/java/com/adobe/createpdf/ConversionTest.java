/*
 * Drives whole conversions end to end. Each test opens CreatePDF through AppHarness, converts or
 * taps documents under storage/docs and checks several results: the QueuedDocument status and
 * error, the PDF written beside the source, the error dialogs and notifications, and the list
 * rows. Setup starts a fresh server, turns on all-files filtering and writes notes.txt for every
 * test, and teardown stops whichever server is current. Some tests pause AsyncTask work with a
 * PausedExecutorService so they can act between the service starting and its background work
 * running.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.createpdf.licensing.LicenseSettings;

import conversionstub.ConversionServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sdk.session.AuthClient;
import com.sdk.session.SessionState;
import com.sdk.session.model.ApiException;
import com.sdk.session.model.FileFormat;
import com.sdk.session.model.Listener;
import com.sdk.session.model.ServerSession;
import com.sdk.session.util.OAuthSigner;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest extends AppHarness {

	/**
	 * Replaced in the OAuth test by a server with another client id, so the After method stops the
	 * one in use.
	 */
	private ConversionServer server;
	private File docs;

	@Before
	public void serve() throws Exception {
		server = startServer();
		showAllFiles();
		docs = new File(storage, "docs");
		write(new File(docs, "notes.txt"), "Quarterly notes\nsecond line".getBytes("UTF-8"));
	}

	@After
	public void stopServing() {
		server.stop();
	}

	/**
	 * Extracts the text of every page with PDFBox. The document is closed in finally so a failed
	 * extraction doesn't keep the file open.
	 */
	private static String text(final File pdf) throws Exception {
		final PDDocument document = Loader.loadPDF(pdf);
		try {
			return new PDFTextStripper().getText(document);
		} finally {
			document.close();
		}
	}

	/**
	 * Reads by reflection the size of the leased-connection set in the shared HTTP client's pool.
	 * 0 means every request gave its connection back, including requests that ended in an error or
	 * a cancel.
	 */
	private static int leased() {
		return ((Set) ReflectionHelpers.getField(ReflectionHelpers.getField(
				SessionState.getInstance().getHttpClient().getConnectionManager(), "connectionPool"), "leasedConnections")).size();
	}

	/**
	 * Makes a mobile network the active one, with the given state and roaming flag, and removes
	 * Wi-Fi. The app's connectivity checks then see only this network. setRoaming is reached
	 * through reflection.
	 */
	private static void setNetwork(final NetworkInfo.State state, final boolean roaming) {
		final NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state);
		ReflectionHelpers.callInstanceMethod(info, "setRoaming", ReflectionHelpers.ClassParameter.from(boolean.class, roaming));
		final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	@Test
	public void convertsTextAndImageToPdfBesideThem() throws Exception {
		// A 40 by 30 pixel PNG. The test then expects the PDF page to be 40 points wide (within
		// 0.1) and to carry an image XObject.
		final BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "png", new File(docs, "photo.png"));
		final CreatePDF activity = start();
		final List<ConversionStatus> seen = new ArrayList<ConversionStatus>();
		// onProgress reads the manager's current document, not a parameter. The recorded order
		// therefore also proves the manager keeps that document current until onFinished.
		ConversionManager.getInstance().addObserver(new Listener() {
			public void onProgress() {
				seen.add(ConversionManager.getInstance().getCurrentDocument().getStatus());
			}

			public void onFinished(final QueuedDocument document) {
				seen.add(document.getStatus());
			}

			public void onQueued(final QueuedDocument document) {
			}
		});

		final QueuedDocument notes = convert(activity, "notes.txt");
		assertEquals(ConversionStatus.SUCCEEDED, notes.getStatus());
		assertEquals(List.of(ConversionStatus.QUEUED, ConversionStatus.UPLOADING_CONVERTING, ConversionStatus.DOWNLOADING,
				ConversionStatus.SUCCEEDED), seen);
		final File pdf = new File(docs, "notes.pdf");
		assertEquals(pdf.getAbsolutePath(), notes.getDestinationPath());
		assertTrue(text(pdf).contains("Quarterly notes"));
		// The finished notification is looked up by the id that FileUtils.encodeWithFlag builds
		// from the document id and false.
		assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(FileUtils.encodeWithFlag(notes.getId(), false)));

		final QueuedDocument photo = convert(activity, "photo.png");
		final PDDocument document = Loader.loadPDF(new File(docs, "photo.pdf"));
		assertEquals(40f, document.getPage(0).getMediaBox().getWidth(), 0.1);
		assertTrue(document.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		document.close();

		final ListView converted = activity.convertedTab.getListView();
		// After a conversion the activity is on the converted tab. The list is newest first, so
		// photo, converted last, is row 0.
		assertEquals("converted_tab", activity.getTabHost().getCurrentTabTag());
		// A null convertView makes the adapter build a fresh row, so the date and size text
		// checked are what the adapter sets for that document.
		final View row = converted.getAdapter().getView(position(converted, "notes.pdf"), null, converted);
		assertEquals(notes.getDateString(), ((TextView) row.findViewById(R.id.modifiedDate)).getText().toString());
		assertEquals(notes.getSizeString(), ((TextView) row.findViewById(R.id.fileSize)).getText().toString());
		assertEquals(photo, converted.getAdapter().getItem(0));
	}

	@Test
	public void refusedDocumentsFailWithTheirError() throws Exception {
		// Three bytes under an .xls name should fail as DOCUMENT_UNSUPPORTED. A PNG cut to half
		// its bytes should fail as DOCUMENT_CORRUPTED and leave no broken.pdf.
		write(new File(docs, "sheet.xls"), new byte[] {1, 2, 3});
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		write(new File(docs, "broken.png"), Arrays.copyOf(png.toByteArray(), png.size() / 2));
		// A PDF that can't be written: its name leads into a folder that isn't there.
		Files.createSymbolicLink(new File(docs, "notes.pdf").toPath(), new File(storage, "gone/notes.pdf").toPath());
		final CreatePDF activity = start();

		assertEquals(ConversionError.DOCUMENT_UNSUPPORTED, convert(activity, "sheet.xls").getError());
		assertEquals(activity.getString(R.string.error_document_unsupported, "sheet.xls"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		final QueuedDocument broken = convert(activity, "broken.png");
		assertEquals(ConversionStatus.FAILED, broken.getStatus());
		assertEquals(ConversionError.DOCUMENT_CORRUPTED, broken.getError());
		assertEquals(activity.getString(R.string.error_document_corrupted, "broken.png"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(new File(docs, "broken.pdf").exists());
		// notes.txt converts but cannot be saved through the dangling link, so the error is
		// SAVE_TO_DEVICE_FAILURE and the message names the docs folder.
		assertEquals(ConversionError.SAVE_TO_DEVICE_FAILURE, convert(activity, "notes.txt").getError());
		assertEquals(activity.getString(R.string.save_error_generic, "notes.txt", docs.getPath()),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Back before the conversion starts: it fails all the same, and the next start lists it.
		final PausedExecutorService background = new PausedExecutorService();
		// With AsyncTask paused, the tap only starts the service and makes the current document.
		// leave() runs while that work is held, and runAll then lets it reach the server.
		ShadowPausedAsyncTask.overrideExecutor(background);
		tap(activity.convertTab.getListView(), "sheet.xls");
		runStartedService();
		final QueuedDocument sheet = ConversionManager.getInstance().getCurrentDocument();
		leave();
		background.runAll();
		// Null hands AsyncTask back its normal executor, so the idle wait and the later start run
		// their work.
		ShadowPausedAsyncTask.overrideExecutor(null);
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertEquals(ConversionError.DOCUMENT_UNSUPPORTED, sheet.getError());
		assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(FileUtils.encodeWithFlag(sheet.getId(), false)));
		// Four failed rows are read back on a fresh start: sheet.xls, broken.png, notes.txt and
		// sheet.xls again. Failures are kept in the stored queue, not only in the adapter.
		assertEquals(4, start().convertedTab.getListView().getAdapter().getCount());
	}

	@Test
	public void withoutNetworkTheRowFailsAndRetryConvertsItOnceBack() throws Exception {
		final CreatePDF activity = start();
		// No connected network at all, so the first conversion fails at once with
		// NETWORK_INTERRUPTED. Its dialog's positive button is the retry.
		setNetwork(NetworkInfo.State.DISCONNECTED, false);
		final QueuedDocument notes = convert(activity, "notes.txt");
		assertEquals(ConversionError.NETWORK_INTERRUPTED, notes.getError());
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.error_network_interrupted, "notes.txt"),
				shadowOf(dialog).getMessage().toString());

		// Back on the network, the download goes quiet half way: interrupted again, with no PDF.
		setNetwork(NetworkInfo.State.CONNECTED, false);
		// The read timeout is cut to 500 ms so the stalled download fails quickly. It is raised
		// again before release(), so the next retry is not cut short.
		server.stallNextDownload();
		final HttpParams params = SessionState.getInstance().getHttpClient().getParams();
		HttpConnectionParams.setSoTimeout(params, 500);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		runStartedService();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		HttpConnectionParams.setSoTimeout(params, 1200000);
		server.release();
		assertEquals(ConversionError.NETWORK_INTERRUPTED, notes.getError());
		assertFalse(new File(docs, "notes.pdf").exists());

		// The second retry from the newest dialog succeeds. There is still one row, and the
		// queue's first entry has the same id, so a retry reuses the document instead of adding
		// one.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		runStartedService();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertEquals(ConversionStatus.SUCCEEDED, notes.getStatus());
		assertEquals(1, activity.convertedTab.getListView().getAdapter().getCount());
		assertEquals(notes.getId(), ((QueuedDocument) ConversionQueue.getInstance().listDocuments(SortField.DATE).get(0)).getId());
	}

	@Test
	public void aSecondTapWhileConvertingShowsTheQueueError() throws Exception {
		write(new File(docs, "other.txt"), "other".getBytes("UTF-8"));
		final CreatePDF activity = start();
		final PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// While the first conversion's work is paused, a second tap is refused with the
		// queue_error toast and starts no service. After runAll only the first document is listed.
		tap(activity.convertTab.getListView(), "notes.txt");
		runStartedService();
		tap(activity.convertTab.getListView(), "other.txt");
		assertEquals(activity.getString(R.string.queue_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedService());
		background.runAll();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertEquals(1, activity.convertedTab.getListView().getAdapter().getCount());
	}

	@Test
	public void cancellingFromTheRowLeavesNoRowAndNoPdf() throws Exception {
		write(new File(docs, "other.txt"), "other".getBytes("UTF-8"));
		final CreatePDF activity = start();
		final ListView converted = activity.convertedTab.getListView();
		// Cancelled while the service holds its answer to the upload, then to the download.
		for (final String request : new String[] {"/createpdf", "/pdf"}) {
			// hold makes the server keep back its answer on that path. isWaiting turns true once a
			// request is parked there, so the cancel lands mid-request, first in the upload and
			// then in the download.
			server.hold(request);
			tap(activity.convertTab.getListView(), "notes.txt");
			runStartedService();
			final QueuedDocument notes = ConversionManager.getInstance().getCurrentDocument();
			idleUntil(server::isWaiting);
			// The row's cross icon opens the cancel confirmation. Idling the looper shows the
			// dialog before its button is looked up.
			converted.getAdapter().getView(0, null, converted).findViewById(R.id.crossIcon).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final int requests = server.requests();
			// OK cancels the task before the looper delivers the abort (message 1221): until then, no
			// other request of this conversion reaches the service.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).runOneTask();
			// The 300 ms pause gives any further request of this conversion time to arrive before
			// the counts are compared.
			Thread.sleep(300);
			assertEquals(requests, server.requests());
			idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
			// The held answer is released only after the queue is empty. The cancelled document
			// must still be CANCELLED with no row, no PDF and no leased connection.
			server.release();
			assertEquals(ConversionStatus.CANCELLED, notes.getStatus());
			assertEquals(0, converted.getAdapter().getCount());
			assertTrue(ConversionQueue.getInstance().listDocuments(SortField.DATE).isEmpty());
			assertFalse(new File(docs, "notes.pdf").exists());
			assertEquals(0, leased());
		}
		// The next documents convert.
		convert(activity, "notes.txt");
		// Both later conversions succeed, so a cancel in either phase leaves the manager, queue
		// and server ready for the next document.
		convert(activity, "other.txt");
		assertTrue(new File(docs, "notes.pdf").exists());
		assertTrue(new File(docs, "other.pdf").exists());
	}

	@Test
	public void theClientSignsAsOAuthAsksAndReportsAndFreesWhatFails() throws Exception {
		// A client id with characters that OAuth encodes otherwise than a URL does.
		server.stop();
		final String secret = RuntimeEnvironment.getApplication().getString(R.string.client_secret);
		// The new server uses the app's own client secret with that id, and the serverUrl and
		// clientId settings point the app at it before start.
		server = new ConversionServer("pdf~client*", secret);
		LicenseSettings.getInstance().putString("serverUrl", server.url());
		LicenseSettings.getInstance().putString("clientId", "pdf~client*");
		final CreatePDF activity = start();
		assertEquals(ConversionStatus.SUCCEEDED, convert(activity, "notes.txt").getStatus());
		// A key in the signed address is the key that the header gives.
		assertTrue(new OAuthSigner("key", secret, 0).buildAuthorizationHeader("GET", "http://host/p?oauth_consumer_key=other")
				.contains("oauth_consumer_key=\"other\""));

		// Addresses that the service does not serve answer 404; their connections are free again.
		final String wrong = server.url().replace("webservices", "none");
		LicenseSettings.getInstance().putString("serverUrl", wrong);
		assertEquals(ConversionError.NETWORK_INTERRUPTED, convert(activity, "notes.txt").getError());
		assertEquals(0, leased());
		final ServerSession session = new ServerSession(wrong);
		session.setServers(wrong, wrong);
		final AuthClient client = new AuthClient(wrong, "pdf~client*", secret, "test");
		// A direct downloadFile call against the wrong address must throw ApiException and still
		// return its connection to the pool.
		assertThrows(ApiException.class, () -> client.downloadFile(session, "1", FileFormat.PDF));
		assertEquals(0, leased());

		// A service that is not there is reported as such, not as a cancel.
		final ConversionServer gone = new ConversionServer("pdf~client*", secret);
		final String url = gone.url();
		// Stopping the server right after reading its url leaves an address that refuses
		// connections, so login throws ApiException with refused in its message.
		gone.stop();
		final ApiException refused = assertThrows(ApiException.class,
				() -> new AuthClient(url, "pdf~client*", secret, "test").login("device", "app", "1"));
		assertTrue(refused.getMessage(), refused.getMessage().contains("refused"));
	}

	@Test
	public void roamingAsksFirstAndRemembersAlwaysContinue() throws Exception {
		final CreatePDF activity = start();
		// Connected but roaming: a tap first shows roaming_message. Declining starts no service
		// and leaves pendingDocument null.
		setNetwork(NetworkInfo.State.CONNECTED, true);
		tap(activity.convertTab.getListView(), "notes.txt");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.roaming_message), shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(activity).getNextStartedService());
		assertEquals(null, activity.pendingDocument);

		tap(activity.convertTab.getListView(), "notes.txt");
		// The dialog's view is its checkbox. Ticking it before continuing stores the choice, so
		// the later tap converts with no dialog.
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) shadowOf(dialog).getView()).setChecked(true);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		runStartedService();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertTrue(new File(docs, "notes.pdf").exists());

		// reset clears the latest dialog, so a null result proves none was shown. The second PDF
		// becomes notes (1).pdf because notes.pdf already exists.
		ShadowAlertDialog.reset();
		tap(activity.convertTab.getListView(), "notes.txt");
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		runStartedService();
		idleUntil(() -> ConversionManager.getInstance().isQueueEmpty());
		assertTrue(new File(docs, "notes (1).pdf").exists());
	}
}
