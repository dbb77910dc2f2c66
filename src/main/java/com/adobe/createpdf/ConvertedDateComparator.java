/*
 * Orders converted documents by timestamp, newest first, once ConvertedFilesAdapter.compareActive
 * finds no difference between them.
 */
package com.adobe.createpdf;

import java.util.Comparator;

/**
 * Class for comparing two QueuedDocuments based on timestamp. Used to sort the
 * adapter's list by timestamp.
 */
final class ConvertedDateComparator implements Comparator {
	private ConvertedFilesAdapter owner;

	ConvertedDateComparator(ConvertedFilesAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Compare two conversion items based on timestamp. 
	 * @param lhs the first QueuedDocument to compare
	 * @param rhs the second QueuedDocument to compare
	 */
	@Override
	public final int compare(Object lhs, Object rhs) {
		QueuedDocument op1 = (QueuedDocument) lhs;
		QueuedDocument op2 = (QueuedDocument) rhs;

		// In-progress items come first. Otherwise newer timestamps sort first, and equal
		// timestamps put the higher id first.
		int retval = ConvertedFilesAdapter.compareActive(op1, op2);

		if (retval == 0) {
			// With equal timestamps, ids 7 and 3 give -1, so the document with id 7 comes first.
			if (op1.getTimestamp() == op2.getTimestamp()) {
				// Equal timestamps are ordered by id, so that items with the same time keep a
				// fixed order.
				retval = (op1.getId() > op2.getId() ? -1 : 1);
			} else if (op1.getTimestamp() < op2.getTimestamp()) {
				// For example, timestamps 100 and 200 give 1 here, so the document from 200 sorts
				// before the one from 100.
				retval = 1;
			} else {
				retval = -1;
			}
		}
		return retval;
	}
}
// vim: cc=90:
