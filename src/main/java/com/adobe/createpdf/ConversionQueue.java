package com.adobe.createpdf;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of documents queued up for conversion.
 */
public final class ConversionQueue {

	/**
	 * Static instance.
	 */
	private static ConversionQueue instance = null;

	/**
	 * Flag to tell whether the conversion queue is ready or not.
	 */
	private boolean ready = false;

	/**
	 * Database helper used to work with queue database.
	 */
	private ConversionQueueDbHelper conversionQueueDBHelper = null;

	/**
	 * Handle to the database.
	 */
	private SQLiteDatabase db;

	/**
	 * Pre-compiled deletion requests
	 */
	private SQLiteStatement statementDelete = null;

	/**
	 * Pre-compiled insertion requests
	 */
	private SQLiteStatement statementInsert = null;

	/**
	 * Pre-compiled update requests
	 */
	private SQLiteStatement statementUpdate = null;

	/**
	 * Pre-compiled update status requests
	 */
	private SQLiteStatement statementUpdateStatus = null;

	/**
	 * Opens the queue database and drops unfinished rows. On SQLException the queue is unusable,
	 * so check isReady() before use.
	 */
	public ConversionQueue() {
		try {
			conversionQueueDBHelper = new ConversionQueueDbHelper(CreatePDFApplication.getAppContext());
			db = conversionQueueDBHelper.getWritableDatabase();
			// SQLiteDatabase's own locking is off, so this handle must not be used from several
			// threads at once.
			db.setLockingEnabled(false);
			try {
				// delete all items that are neither succeeded nor failed
				String sqlToBeExecuted = "DELETE FROM QueuedDocsForConversion"
						+ " WHERE conversionStatus not in ("
						+ ConversionStatus.SUCCEEDED.ordinal() + ", "
						+ ConversionStatus.FAILED.ordinal() + ")";
				// Statuses are stored as ordinals, so reordering ConversionStatus would change
				// what existing rows mean.
				db.execSQL(sqlToBeExecuted);
			} catch (Exception exptn) {
			}
			// A failed cleanup is ignored; the queue still counts as ready.
			ready = true;
		} catch (SQLException e) {
			ready = false;
			this.closeAll();
		}
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the shared instance
	 */
	public static ConversionQueue getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new ConversionQueue();
		}

		return instance;
	}

	/**
	 * Closes all the open DB components
	 * 
	 * @return <code>true</code>
	 */
	private Boolean closeAll() {
		// close the statements
		for (SQLiteStatement stmt : new SQLiteStatement[] { statementInsert,
				statementInsert, statementUpdate, statementUpdateStatus }) {
			if (stmt != null) {
				stmt.close();
			}
		}
		// close the database helper
		if (conversionQueueDBHelper != null) {
			conversionQueueDBHelper.close();
		}
		return true;
	}

	/**
	 * Returns <code>true</code> if the queue is ready for use. Returns
	 * <code>false</code> otherwise.
	 * 
	 * @return <code>true</code> if the queue is ready for use. Returns
	 *         <code>false</code> otherwise
	 */
	public final boolean isReady() {
		return ready;
	}

	/**
	 * enqueue an item to the list
	 * 
	 * @param item
	 *            the item to be added
	 * @return returns the row ID of the newly inserted row, or -1 if an error
	 *         occurred
	 */
	public final long enqueue(QueuedDocument item) {
		long rowId = -1;
		try {
			// Compiled on first use and reused for every later insert.
			if (statementInsert == null) {
				// Only these three columns are set. The rest keep the table's defaults until
				// update() writes them.
				String strSQL = "INSERT INTO " + "QueuedDocsForConversion "
						+ "(sourcePath, queuedTime, isAttachment) values (?,?,?)";
				statementInsert = this.db.compileStatement(strSQL);
			}
			statementInsert.bindString(1, item.getSourcePath());
			statementInsert.bindLong(2, item.getQueuedTime());
			// Booleans are stored as 1 or 0; listDocuments reads back only 1 as true.
			statementInsert.bindLong(3, item.isAttachment() ? 1 : 0);
			rowId = statementInsert.executeInsert();
			statementInsert.clearBindings();
		} catch (Exception exptn) {
			rowId = -1;
		}
		return rowId;
	}

	/**
	 * Update all stored fields of a queued document.
	 * 
	 * @param item
	 *            The queued document to store.
	 * @return True if the update was successful.
	 */
	public final Boolean update(QueuedDocument item) {
		Boolean ok = false;
		try {
			// Every stored column is rewritten from the item, keyed by its id.
			if (statementUpdate == null) {
				String strSQL = "UPDATE "
						+ "QueuedDocsForConversion "
						+ "SET "
						+ "sourcePath=?, destinationPath=?, queuedTime=?, convertedTime=?, "
						+ "conversionStatus=?, outputSize=?, isAttachment=?, "
						+ "errorCode=?, fileName=? " + " WHERE id=?";
				statementUpdate = this.db.compileStatement(strSQL);
			}
			statementUpdate.bindString(1, item.getSourcePath());
			// Android's bindString throws on null, so a null destination path or file name makes
			// this return false.
			statementUpdate.bindString(2, item.getDestinationPath());
			statementUpdate.bindLong(3, item.getQueuedTime());
			statementUpdate.bindLong(4, item.getTimestamp());
			statementUpdate.bindLong(5, item.getStatus().ordinal());
			statementUpdate.bindLong(6, item.getSize());
			statementUpdate.bindLong(7, item.isAttachment() ? 1 : 0);
			statementUpdate.bindLong(8, item.getError().ordinal());
			statementUpdate.bindString(9, item.getFileName());
			statementUpdate.bindLong(10, item.getId());
			// execute() does not report matched rows, so an unknown id still returns true.
			statementUpdate.execute();
			statementUpdate.clearBindings();
			ok = true;
		} catch (Exception e) {
		}
		return ok;
	}

	/**
	 * Update status of a queued document.
	 * 
	 * @param item
	 *            The queued document whose status is being updated.
	 * @param status
	 *            The new status of a document.
	 * @return True if the update was successful.
	 */
	public final Boolean updateStatus(QueuedDocument item, ConversionStatus status) {
		Boolean ok = false;
		try {
			if (statementUpdateStatus == null) {
				String strSQL = "UPDATE "
						+ "QueuedDocsForConversion "
						+ "SET "
						+ "conversionStatus=? "
						+ " WHERE id=?";
				statementUpdateStatus = this.db.compileStatement(strSQL);
			}
			statementUpdateStatus.bindLong(1, status.ordinal());
			statementUpdateStatus.bindLong(2, item.getId());
			statementUpdateStatus.execute();
			statementUpdateStatus.clearBindings();
			ok = true;
		} catch (Exception e) {
		}
		return ok;
	}

	/**
	 * delete an item from the list
	 * 
	 * @param item
	 *            the item to be deleted
	 * @return boolean return true if the delete statement ran, false on error.
	 */
	public final Boolean delete(QueuedDocument item) {
		Boolean ok = false;
		try {
			if (statementDelete == null) {
				String strSQL = "DELETE FROM QueuedDocsForConversion WHERE id=?";
				statementDelete = this.db.compileStatement(strSQL);
			}
			statementDelete.bindLong(1, item.getId());
			// Returns true even when no row has this id.
			statementDelete.execute();
			statementDelete.clearBindings();
			ok = true;
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

	/**
	 * Lists the succeeded and failed documents, sorted by the given field.
	 * 
	 * @param sortField
	 *            the field to sort by
	 * @return the valid documents, or null on error
	 */
	public final List listDocuments(SortField sortField) {
		// No matching rows gives an empty list; null means the query failed.
		List docs = new ArrayList();
		Cursor cursor = null;
		try {
			String orderByColumn;
			boolean ascendingSort;
			// Dates list newest first; size and name list ascending.
			if (sortField == SortField.DATE) {
				orderByColumn = "convertedTime";
				ascendingSort = false;
			} else if (sortField == SortField.SIZE) {
				orderByColumn = "outputSize";
				ascendingSort = true;
			} else if (sortField == SortField.NAME) {
				orderByColumn = "fileName";
				ascendingSort = true;
			} else {
				// no sort specified
				orderByColumn = "";
				ascendingSort = true;
			}
			// For SIZE the query ends in "ORDER BY outputSize ASC , id DESC", so ties list
			// later-inserted rows first. Column order must match the constructor arguments below.
			String strSQL = "SELECT id, sourcePath, destinationPath, queuedTime, convertedTime, conversionStatus, outputSize, isAttachment, errorCode"
					+ " FROM QueuedDocsForConversion"
					+ " WHERE conversionStatus in ("
					+ ConversionStatus.SUCCEEDED.ordinal()
					+ ","
					+ ConversionStatus.FAILED.ordinal()
					+ ")"
					+ " ORDER BY "
					+ orderByColumn + (ascendingSort ? " ASC " : " DESC ") + ", " + "id" + " DESC";

			cursor = this.db.rawQuery(strSQL, null);

			// On an empty result isAfterLast() is already true, so the loop does not run.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				QueuedDocument doc = new QueuedDocument(cursor.getLong(0), // id
						cursor.getString(1), // source path
						cursor.getString(2), // destination path
						cursor.getLong(3), // queued time
						cursor.getLong(4), // converted time
						ConversionStatus.fromOrdinal(cursor.getInt(5)), // status
						cursor.getLong(6), // size
						(cursor.getInt(7) == 1), // isAttachment
						ConversionError.fromOrdinal(cursor.getInt(8))); // error

				// Rows that fail isValid() are skipped, not deleted.
				if (doc.isValid()) {
					docs.add(doc);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception ex) {
			docs = null;
		}
		return docs;
	}
}
