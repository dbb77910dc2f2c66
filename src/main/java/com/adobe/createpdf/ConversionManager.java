/*
 * Keeps the app's conversion state in one lazily made instance. CreatePDF sets the current
 * document, ConversionTask reads it when built and registers itself as an active task, and the
 * task later reports its progress and its end here. Each change reaches every registered Listener
 * through onQueued, onProgress or onFinished. Stored rows go through ConversionQueue, while queue
 * and activeTasks hold only what this process is working on.
 */
package com.adobe.createpdf;

import android.os.Message;

import com.sdk.session.SessionState;
import com.sdk.session.model.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide register of the conversions: the document the user picked, the documents being
 * converted with their tasks, and the observers that hear of them. One conversion runs at a time.
 */
public final class ConversionManager {

	private static ConversionManager instance;

	private final List observers = new ArrayList();

	/**
	 * Documents queued or being converted, in the order they came.
	 */
	private final List queue = new ArrayList();

	private final List activeTasks = new ArrayList();

	private QueuedDocument currentDocument;

	private ConversionManager() {
	}

	/**
	 * Synchronized so that two threads asking for the first time still share one instance.
	 */
	public static synchronized ConversionManager getInstance() {
		if (instance == null) {
			instance = new ConversionManager();
		}
		return instance;
	}

	/**
	 * An observer that is already registered is not added again, so it hears each event once.
	 */
	public final void addObserver(final Listener listener) {
		if (!observers.contains(listener)) {
			observers.add(listener);
		}
	}

	public final void removeObserver(final Listener listener) {
		observers.remove(listener);
	}

	public final QueuedDocument getCurrentDocument() {
		return currentDocument;
	}

	public final void setCurrentDocument(final QueuedDocument document) {
		currentDocument = document;
	}

	/**
	 * Stores a new document and keeps its row id; a retried one keeps the row it has. Observers
	 * then put it at the top of the converted list.
	 */
	public final void addQueued(final QueuedDocument document) {
		// An id of -1 marks a document with no stored row yet; enqueue stores it and returns the
		// new id.
		if (document.getId() == -1L) {
			document.setId(ConversionQueue.getInstance().enqueue(document));
		}
		if (!queue.contains(document)) {
			queue.add(document);
		}
		// Observers are called on a copy of the list, so one that adds or removes observers in its
		// callback does not disturb the loop.
		for (final Object observer : new ArrayList(observers)) {
			((Listener) observer).onQueued(document);
		}
	}

	public final void addActiveTask(final ConversionTask task) {
		activeTasks.add(task);
	}

	/**
	 * Tells the observers that a document in conversion moved on.
	 */
	public final void notifyDocumentChanged(final QueuedDocument document) {
		for (final Object observer : new ArrayList(observers)) {
			((Listener) observer).onProgress();
		}
	}

	/**
	 * Ends the task of a finished (succeeded, failed or cancelled) document and reports it.
	 */
	final void finishTask(final ConversionTask task, final QueuedDocument document) {
		activeTasks.remove(task);
		queue.remove(document);
		for (final Object observer : new ArrayList(observers)) {
			((Listener) observer).onFinished(document);
		}
	}

	/**
	 * Aborts the request that the document's task waits for and cancels the task without
	 * interrupting it, so that its clean-up starts requests only after the aborted one has ended.
	 */
	public final void cancelTask(final QueuedDocument document) {
		// The current session request is posted to the main activity's handler as message 1221
		// before the matching tasks are cancelled.
		Message.obtain(CreatePDF.getHandler(), 1221, SessionState.getInstance().getCurrentRequest()).sendToTarget();
		for (final Object task : activeTasks) {
			if (((ConversionTask) task).getDocument().equals(document)) {
				((ConversionTask) task).cancel(false);
			}
		}
	}

	/**
	 * True whenever anything is queued; CreatePDF refuses a document that another app hands over
	 * while this holds.
	 */
	public final boolean hasSingleDocument() {
		return !queue.isEmpty();
	}

	public final boolean isQueueEmpty() {
		return queue.isEmpty();
	}

	/**
	 * The live list is returned, not a copy, so callers see later changes.
	 */
	public final List getQueue() {
		return queue;
	}

	public final List query(final SortField sortField) {
		return ConversionQueue.getInstance().listDocuments(sortField);
	}

	/**
	 * Drops the document's stored row.
	 */
	public final void removeDocument(final QueuedDocument document) {
		ConversionQueue.getInstance().delete(document);
	}

	/**
	 * Stores the document's fields, for example its new path after a rename.
	 */
	public final void updateDocument(final QueuedDocument document) {
		ConversionQueue.getInstance().update(document);
	}
}
