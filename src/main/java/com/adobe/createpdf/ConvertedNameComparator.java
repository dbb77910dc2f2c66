/*
 * Orders converted documents by file name, ignoring case, once ConvertedFilesAdapter.compareActive
 * finds no difference; names that tie fall back to the id.
 */
package com.adobe.createpdf;

import java.util.Comparator;

/**
 * Class for comparing two QueuedDocuments based on file name. Used to sort the
 * adapter's list by name.
 */
final class ConvertedNameComparator implements Comparator {
	private ConvertedFilesAdapter owner;

	ConvertedNameComparator(ConvertedFilesAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Compare two conversion items based on file name. 
	 * @param lhs the first QueuedDocument to compare
	 * @param rhs the second QueuedDocument to compare
	 */
	@Override
	public final int compare(Object lhs, Object rhs) {
		QueuedDocument op1 = (QueuedDocument)lhs;
		QueuedDocument op2 = (QueuedDocument)rhs;
		
		int retval = ConvertedFilesAdapter.compareActive(op1, op2);
		if (retval == 0) {
			// File names are compared ignoring case, in ascending order.
			retval = op1.getFileName().compareToIgnoreCase(op2.getFileName());
			// For example, "Report.pdf" and "report.pdf" tie on name, and the one with id 7 then
			// sorts before the one with id 3.
			if (retval == 0) {
				// file names are equal, compare by id
				retval = op1.getId() > op2.getId() ? -1 : 1;
			}
		}
		return retval;
	}
}
// vim: cc=90:
