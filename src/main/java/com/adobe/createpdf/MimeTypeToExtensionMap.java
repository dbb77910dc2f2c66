/*
 * Maps MIME types to the extension a file is given. FileUtils.getExtensionForMimeType lowercases
 * its input before the lookup, so keys must be lowercase. Many aliases lead to one extension, and
 * each MIME type yields a single extension because a map holds one value per key. A type that is
 * not listed gives null.
 */
package com.adobe.createpdf;

import java.util.WeakHashMap;

final class MimeTypeToExtensionMap extends WeakHashMap {
	MimeTypeToExtensionMap() {
		// pdf is the only value here that is missing from FileUtils.documentExtensions.
		this.put("application/pdf", "pdf");

		// MS Office Supported mime types and extensions
		this.put("application/msword", "doc");
		this.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
		this.put("application/vnd.ms-excel", "xls");
		this.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
		this.put("application/vnd.ms-powerpoint", "ppt");
		this.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");

		// OpenOffice supported mime types and extensions
		this.put("application/vnd.oasis.opendocument.formula", "odf");
		// Each OpenDocument type appears with and without the x- prefix, and both forms map to the
		// same extension.
		this.put("application/x-vnd.oasis.opendocument.formula", "odf");
		this.put("application/vnd.oasis.opendocument.text", "odt");
		this.put("application/x-vnd.oasis.opendocument.text", "odt");
		this.put("application/vnd.oasis.opendocument.presentation", "odp");
		this.put("application/x-vnd.oasis.opendocument.presentation", "odp");
		this.put("application/vnd.oasis.opendocument.spreadsheet", "ods");
		this.put("application/x-vnd.oasis.opendocument.spreadsheet", "ods");
		this.put("application/vnd.oasis.opendocument.graphics", "odg");
		this.put("application/x-vnd.oasis.opendocument.graphics", "odg");
		this.put("application/vnd.sun.xml.draw", "sxd");
		this.put("application/vnd.sun.xml.calc", "sxc");
		this.put("application/vnd.sun.xml.impress", "sxi");
		this.put("application/vnd.sun.xml.writer", "sxw");
		this.put("application/vnd.sun.xml.writer.template", "stw");
		this.put("application/x-mspublisher", "pub");

		// WordPerfect
		this.put("application/wordperf", "wpd");
		this.put("application/wordperfect", "wpd");
		this.put("application/wpd", "wpd");

		// PostScript
		this.put("application/postscript", "ps");
		this.put("application/ps", "ps");
		this.put("application/x-postscript", "ps");
		this.put("application/x-ps", "ps");
		this.put("text/postscript", "ps");
		this.put("application/x-postscript-not-eps", "ps");

		// EPS
		this.put("application/eps", "eps");
		this.put("application/x-eps", "eps");
		this.put("image/eps", "eps");
		this.put("image/x-eps", "eps");

		// The generic binary type maps to indd, so any file reported as application/octet-stream
		// gets that extension; FileUtils.isBinaryMimeType flags this same type.
		this.put("application/octet-stream", "indd");

		// Text
		this.put("text/plain", "txt");
		this.put("application/txt", "txt");
		this.put("browser/internal", "txt");
		this.put("text/anytext", "txt");
		this.put("widetext/plain", "txt");
		this.put("widetext/paragraph", "txt");

		// RTF
		this.put("application/rtf", "rtf");
		this.put("application/x-rtf", "rtf");
		this.put("text/rtf", "rtf");
		this.put("text/richtext", "rtf");
		// These two types resolve to rtf, not to doc.
		this.put("application/doc", "rtf");
		this.put("application/x-soffice", "rtf");

		// BMP
		this.put("image/bmp", "bmp");
		this.put("image/x-bmp", "bmp");
		this.put("image/x-bitmap", "bmp");
		this.put("image/x-xbitmap", "bmp");
		this.put("image/x-win-bitmap", "bmp");
		this.put("image/x-windows-bmp", "bmp");
		this.put("image/ms-bmp", "bmp");
		this.put("image/x-ms-bmp", "bmp");
		this.put("application/bmp", "bmp");
		this.put("application/x-bmp", "bmp");
		this.put("application/x-win-bitmap", "bmp");

		// GIF
		this.put("image/gif", "gif");
		this.put("image/gi_", "gif");

		// JPEG
		this.put("image/jpeg", "jpeg");
		this.put("image/jpg", "jpeg");
		this.put("image/jpe_", "jpeg");
		this.put("image/pjpeg", "jpeg");
		this.put("image/vnd.swiftview-jpeg", "jpeg");

		// JPG
		this.put("image/jp_", "jpg");
		this.put("application/jpg", "jpg");
		this.put("application/x-jpg", "jpg");
		this.put("image/pipeg", "jpg");

		// PNG
		this.put("image/png", "png");
		this.put("application/png", "png");
		this.put("application/x-png", "png");

		// TIF
		this.put("image/tif", "tif");
		this.put("image/x-tif", "tif");
		this.put("image/x-tiff", "tif");
		this.put("application/tif", "tif");
		this.put("application/x-tif", "tif");
		this.put("application/tiff", "tif");
		this.put("application/x-tiff", "tif");

		// TIFF
		this.put("image/tiff", "tiff");

		// PSD
		this.put("image/photoshop", "psd");
		this.put("image/x-photoshop", "psd");
		this.put("image/psd", "psd");
		this.put("application/photoshop", "psd");
		this.put("application/psd", "psd");
		// Keys must stay unique, because adding the same type again would replace its earlier
		// extension.
		this.put("zz-application/zz-winassoc-psd", "psd");
	}
}
