/*
 * Handles two message codes on the thread this handler runs on: 1221 aborts the HTTP request
 * carried in msg.obj, and 1222 cancels or retries the conversion manager's current document and
 * then shows dialog 155. Any other code is ignored.
 */
package com.adobe.createpdf;

import android.os.Handler;
import android.os.Message;

import org.apache.http.client.methods.HttpUriRequest;

/** Handler to handle messages related to tasks */
final class TaskMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1221: {
			// abort the pending request
			HttpUriRequest obj = (HttpUriRequest) msg.obj;
			// A null request, or one whose abort throws, is skipped silently.
			if (obj != null) {
				try {
					obj.abort();
				} catch (Exception e) {
					// ignore
				}
			}
			break;
		}
		case 1222:
			QueuedDocument doc = ConversionManager.getInstance() != null ? ConversionManager
					.getInstance().getCurrentDocument()
					: null;
			// With no manager or no current document, only the dialog step below runs.
			if (doc != null) {
				if (doc.getStatus().isInProgress()) {
					// cancel convert
					ConversionManager.getInstance().cancelTask(doc);
				} else {
					// retry convert
					if (CreatePDF.instance != null
							&& CreatePDF.instance.convertedTab != null) {
						CreatePDF.instance.convertedTab.onRetryRequested(doc);
					}
				}
			}
			if (CreatePDF.instance != null) {
				CreatePDF.instance.dialogHelper.pdf
						.dismissCurrentDialog();
				CreatePDF.instance.dialogHelper.pdf
						.showDialog(155);
			}
			break;
		default:
			break;
		}
	}
}
