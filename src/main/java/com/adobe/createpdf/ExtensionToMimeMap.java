/*
 * Gives the MIME type of each document extension the app converts, and of pdf, all filled in by
 * the constructor so each new map is complete. Several extensions share one type: txt and text,
 * jpg and jpeg, tif and tiff, ps and ai, and prn and indd. A lookup from type back to extension
 * therefore can't tell these apart.
 */
package com.adobe.createpdf;

import java.util.WeakHashMap;

/**
 * Maps each lowercase document extension, and pdf, to its MIME type. Keys must stay lowercase
 * because getMimeTypeForExtension lowercases its input before the lookup.
 */
final class ExtensionToMimeMap extends WeakHashMap {
	ExtensionToMimeMap() {
		this.put("pdf", "application/pdf");
		this.put("doc", "application/msword");
		this.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		this.put("xls", "application/vnd.ms-excel");
		this.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		this.put("ppt", "application/vnd.ms-powerpoint");
		this.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		// odf is mapped to the formula type, not a text type.
		this.put("odf", "application/vnd.oasis.opendocument.formula");
		this.put("odt", "application/vnd.oasis.opendocument.text");
		this.put("odp", "application/vnd.oasis.opendocument.presentation");
		this.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
		this.put("odg", "application/vnd.oasis.opendocument.graphics");
		this.put("sxd", "application/vnd.sun.xml.draw");
		this.put("sxc", "application/vnd.sun.xml.calc");
		this.put("sxi", "application/vnd.sun.xml.impress");
		this.put("sxw", "application/vnd.sun.xml.writer");
		this.put("stw", "application/vnd.sun.xml.writer.template");
		this.put("pub", "application/x-mspublisher");
		this.put("wpd", "application/wordperfect");
		this.put("ps", "application/postscript");
		this.put("eps", "application/eps");
		this.put("ai", "application/postscript");
		// application/octet-stream is the generic binary type, so these two entries say nothing of
		// the content.
		this.put("prn", "application/octet-stream");
		this.put("indd", "application/octet-stream");
		this.put("txt", "text/plain");
		this.put("text", "text/plain");
		this.put("rtf", "application/rtf");
		// All the image types fall under image/, with psd under an x- type.
		this.put("bmp", "image/bmp");
		this.put("gif", "image/gif");
		this.put("jpeg", "image/jpeg");
		this.put("jpg", "image/jpeg");
		this.put("png", "image/png");
		this.put("tif", "image/tiff");
		this.put("tiff", "image/tiff");
		this.put("psd", "image/x-photoshop");
	}
}
