package com.adobe.createpdf;

import java.util.Comparator;

/**
 * Class for comparing two QueuedDocuments based on file size. Used to sort the
 * adapter's list by size.
 */
final class SizeComparator implements Comparator {
	private ConvertedFilesAdapter owner;

	SizeComparator(ConvertedFilesAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Compare two conversion items based on file size. 
	 * @param lhs the first QueuedDocument to compare
	 * @param rhs the second QueuedDocument to compare
	 */
	@Override
	public final int compare(Object lhs, Object rhs) {
		QueuedDocument op1 = (QueuedDocument) lhs;
		QueuedDocument op2 = (QueuedDocument) rhs;
		
		int retval = ConvertedFilesAdapter.compareActive(op1, op2);
		if (retval == 0) {
			// Equal sizes put the higher id first; otherwise the smaller file sorts first, for
			// example 10 KB before 2 MB.
			if (op1.getSize() == op2.getSize()) {
				retval = op1.getId() > op2.getId() ? -1 : 1;
			} else if (op1.getSize() < op2.getSize()) {
				retval = -1;
			} else {
				retval = 1;
			}
		}
		return retval;
	}
}
// vim: cc=90:
