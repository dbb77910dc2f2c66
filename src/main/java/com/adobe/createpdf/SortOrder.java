/*
 * The orders a file list can be sorted in; FileListManager maps each to a comparator, with DATE as
 * the fallback.
 */
package com.adobe.createpdf;

public enum SortOrder
{
	TYPE,
	NAME,
	DATE
}
