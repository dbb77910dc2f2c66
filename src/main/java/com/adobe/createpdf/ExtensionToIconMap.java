/*
 * Maps file extensions to drawable ids for file icons. FileUtils.getIconForExtension lowercases
 * its argument before the lookup, so any key added here must be lowercase and have no leading dot.
 * An extension that is not listed gives null.
 */
package com.adobe.createpdf;

import java.util.WeakHashMap;

final class ExtensionToIconMap extends WeakHashMap {
	ExtensionToIconMap() {
		// pdf is the only key here that is missing from FileUtils.documentExtensions, so a PDF
		// gets an icon but is not treated as a document to convert.
		this.put("pdf", Integer.valueOf(R.drawable.ic_file_pdf));
		this.put("doc", Integer.valueOf(R.drawable.ic_file_word));
		this.put("docx", Integer.valueOf(R.drawable.ic_file_word));
		this.put("xls", Integer.valueOf(R.drawable.ic_file_xcl));
		this.put("xlsx", Integer.valueOf(R.drawable.ic_file_xcl));
		this.put("ppt", Integer.valueOf(R.drawable.ic_file_ppt));
		this.put("pptx", Integer.valueOf(R.drawable.ic_file_ppt));
		// OpenDocument, StarOffice, Publisher, WordPerfect and plain-text formats all share the
		// generic text icon.
		this.put("odf", Integer.valueOf(R.drawable.ic_file_text));
		this.put("odt", Integer.valueOf(R.drawable.ic_file_text));
		this.put("odp", Integer.valueOf(R.drawable.ic_file_text));
		this.put("ods", Integer.valueOf(R.drawable.ic_file_text));
		this.put("odg", Integer.valueOf(R.drawable.ic_file_text));
		this.put("sxd", Integer.valueOf(R.drawable.ic_file_text));
		this.put("sxc", Integer.valueOf(R.drawable.ic_file_text));
		this.put("sxi", Integer.valueOf(R.drawable.ic_file_text));
		this.put("sxw", Integer.valueOf(R.drawable.ic_file_text));
		this.put("stw", Integer.valueOf(R.drawable.ic_file_text));
		this.put("pub", Integer.valueOf(R.drawable.ic_file_text));
		this.put("wpd", Integer.valueOf(R.drawable.ic_file_text));
		this.put("ps", Integer.valueOf(R.drawable.ic_file_ps));
		this.put("eps", Integer.valueOf(R.drawable.ic_file_eps));
		this.put("prn", Integer.valueOf(R.drawable.ic_file_text));
		this.put("txt", Integer.valueOf(R.drawable.ic_file_text));
		this.put("text", Integer.valueOf(R.drawable.ic_file_text));
		this.put("rtf", Integer.valueOf(R.drawable.ic_file_text));
		// These seven raster extensions match FileUtils.imageExtensions exactly and share one
		// icon.
		this.put("bmp", Integer.valueOf(R.drawable.ic_file_img));
		this.put("gif", Integer.valueOf(R.drawable.ic_file_img));
		this.put("jpeg", Integer.valueOf(R.drawable.ic_file_img));
		this.put("jpg", Integer.valueOf(R.drawable.ic_file_img));
		this.put("png", Integer.valueOf(R.drawable.ic_file_img));
		this.put("tif", Integer.valueOf(R.drawable.ic_file_img));
		this.put("tiff", Integer.valueOf(R.drawable.ic_file_img));
		// The last three design formats each get their own icon.
		this.put("indd", Integer.valueOf(R.drawable.ic_file_indd));
		this.put("ai", Integer.valueOf(R.drawable.ic_file_ai));
		this.put("psd", Integer.valueOf(R.drawable.ic_file_psd));
	}
}
