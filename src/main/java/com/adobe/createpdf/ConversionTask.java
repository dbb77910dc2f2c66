/*
 * Runs one conversion as an AsyncTask. doInBackground works on the clone passed as its parameter
 * and reports each stage through publishProgress, and onProgressUpdate copies that stage to the
 * original on the main thread. When the work ends, onPostExecute or onCancelled calls finish,
 * which copies the outcome to the original, stores it, and tells ConversionManager and the
 * service. The original must already be ConversionManager's current document when the task is
 * built.
 */
package com.adobe.createpdf;

import android.os.AsyncTask;

import com.adobe.createpdf.licensing.LicenseSettings;
import com.sdk.session.AuthClient;
import com.sdk.session.model.ApiException;
import com.sdk.session.model.ErrorCode;
import com.sdk.session.model.FileFormat;
import com.sdk.session.model.ServerSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts one document through the conversion service: signs in, uploads the document, saves
 * the PDF that comes back, deletes the server's copy and signs out. It works on a clone of the
 * document in the background and moves the original, which the lists show, on the main thread.
 */
final class ConversionTask extends AsyncTask {

	private final ConvertToPDFService service;

	/**
	 * The document that ConversionManager and the lists hold.
	 */
	private final QueuedDocument original;

	/**
	 * The clone that the background work fills in.
	 */
	private QueuedDocument document;

	ConversionTask(final ConvertToPDFService service) {
		this.service = service;
		// The original is fixed here, so the current document must be set before the task is
		// built.
		this.original = ConversionManager.getInstance().getCurrentDocument();
	}

	final QueuedDocument getDocument() {
		return original;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		document = (QueuedDocument) params[0];
		// Clearing the error first keeps a retried document from carrying the error of its last
		// attempt.
		document.setError(ConversionError.NO_ERROR);
		if (!FileUtils.isNetworkConnected(ConnectionType.CONNECTED_CONNECTING)) {
			return fail(ConversionError.NETWORK_INTERRUPTED);
		}
		final LicenseSettings settings = LicenseSettings.getInstance();
		// Each stored setting overrides the app's resource value, which lets the tests point
		// serverUrl at a local server.
		final AuthClient client = new AuthClient(
				settings.getString("serverUrl", service.getString(R.string.server_url)),
				settings.getString("clientId", service.getString(R.string.client_id)),
				settings.getString("clientSecret", service.getString(R.string.client_secret)),
				settings.getString("userAgent", service.getString(R.string.user_agent)));
		// Both start as null so that the finally block undoes only the steps that were reached.
		ServerSession session = null;
		String fileId = null;
		try {
			moveTo(ConversionStatus.UPLOADING_CONVERTING);
			session = client.login(FileUtils.getDeviceId(), service.getString(R.string.app_name),
					service.getString(R.string.version_name));
			fileId = client.createPdf(session, new File(document.getSourcePath())).getFile().getId();
			moveTo(ConversionStatus.DOWNLOADING);
			final String path = document.resolveOutputPath();
			// A null output path counts as a save failure. The early return still runs the finally
			// block, so the server's copy is deleted and the session is ended.
			if (path == null || !save(client.downloadFile(session, fileId, FileFormat.PDF), new File(path))) {
				return fail(ConversionError.SAVE_TO_DEVICE_FAILURE);
			}
			document.setDestinationPath(path);
			document.setSize(new File(path).length());
			document.setTimestamp(System.currentTimeMillis());
			document.setStatus(ConversionStatus.SUCCEEDED);
		} catch (ApiException e) {
			// The document that fail returns is not needed here, because the method goes on to
			// return the same document.
			fail(toConversionError(e.getErrorCode()));
		} catch (IOException e) {
			// Any IOException, whether from the requests or from save when the download breaks
			// off, counts as a network interruption.
			fail(ConversionError.NETWORK_INTERRUPTED);
		} finally {
			try {
				if (fileId != null) {
					client.deleteFile(session, fileId);
				}
				if (session != null) {
					client.logout(session);
				}
			} catch (Exception e) {
				// The server drops what is left when its session ends.
			}
		}
		return document;
	}

	/**
	 * Called on the background thread; publishProgress hands the status to onProgressUpdate on the
	 * main thread.
	 */
	private void moveTo(final ConversionStatus status) {
		document.setStatus(status);
		publishProgress(status);
	}

	private QueuedDocument fail(final ConversionError error) {
		document.setStatus(ConversionStatus.FAILED);
		document.setError(error);
		return document;
	}

	/**
	 * A request that did not complete (ClientError) or a lost network is a network interruption;
	 * the server's own codes map through ConversionErrorSwitchMap.
	 */
	private static ConversionError toConversionError(final ErrorCode code) {
		if (code == ErrorCode.ClientError || !FileUtils.isNetworkConnected(ConnectionType.CONNECTED_CONNECTING)) {
			return ConversionError.NETWORK_INTERRUPTED;
		}
		switch (ConversionErrorSwitchMap.errorCodeCase[code.ordinal()]) {
			case 2:
				return ConversionError.DOCUMENT_CORRUPTED;
			case 3:
				return ConversionError.DOCUMENT_ENCRYPTED;
			case 4:
				return ConversionError.DOCUMENT_UNSUPPORTED;
			case 5:
				return ConversionError.CONVERSION_TIMEOUT;
			default:
				return ConversionError.GENERIC_SERVER_ERROR;
		}
	}

	/**
	 * Writes the stream to the file and gives false when the file can't be written; a stream that
	 * breaks off throws. A file that is not written whole is deleted, and the stream is closed.
	 */
	static boolean save(final InputStream in, final File file) throws IOException {
		boolean saved = false;
		try {
			final OutputStream out = new FileOutputStream(file);
			try {
				final byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					try {
						out.write(buffer, 0, n);
					} catch (IOException e) {
						// Returning here still runs the finally blocks: the output and the input
						// are closed, and because saved is false, the partial file is deleted.
						return false;
					}
				}
				saved = true;
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			saved = false;
		} finally {
			// The input is closed on every path, including when a read throws and the exception
			// goes on to the caller.
			in.close();
			if (!saved) {
				file.delete();
			}
		}
		return saved;
	}

	@Override
	protected final void onProgressUpdate(final Object[] values) {
		// Runs on the main thread, so the lists and the notification only ever see the original
		// change.
		original.setStatus((ConversionStatus) values[0]);
		ConversionManager.getInstance().notifyDocumentChanged(original);
		service.postNotification(original, ConvertToPDFService.createViewIntent(original));
	}

	@Override
	protected final void onPostExecute(final Object result) {
		finish();
	}

	/**
	 * A cancelled conversion leaves no PDF behind.
	 */
	@Override
	protected final void onCancelled() {
		// ConversionManager cancels without interrupting, so doInBackground may have saved the PDF
		// before this runs; that file is deleted here.
		if (document.getStatus() == ConversionStatus.SUCCEEDED) {
			new File(document.getDestinationPath()).delete();
		}
		document.setStatus(ConversionStatus.CANCELLED);
		finish();
	}

	/**
	 * Moves the outcome to the original, stores it, tells the observers and the service.
	 */
	private void finish() {
		original.setStatus(document.getStatus());
		original.setError(document.getError());
		// The directory is copied whatever the outcome, while the path, size and time change only
		// on success, so a failed retry keeps the original's earlier values.
		original.setDirectory(document.getDirectory());
		if (document.getStatus() == ConversionStatus.SUCCEEDED) {
			original.setDestinationPath(document.getDestinationPath());
			original.setSize(document.getSize());
			original.setTimestamp(document.getTimestamp());
		}
		ConversionQueue.getInstance().update(original);
		ConversionManager.getInstance().finishTask(this, original);
		service.handleFinished(original);
	}
}
