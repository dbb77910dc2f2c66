/*
 * Static helpers for the app: extension and MIME lookups backed by the map classes in this
 * package, network and storage checks, filename parsing, and opening a store page. Every lookup
 * table is built once when the class loads and is only read after that. isNetworkConnected and
 * openMarketPage reach the system through CreatePDF.getInstance(), so that instance must exist
 * before they are called.
 */
package com.adobe.createpdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.adobe.createpdf.licensing.LicenseSettings;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class FileUtils {

	/**
	 * A fixed path offered as another storage root; nothing here checks that it exists.
	 */
	private static final File emmcDirectory = new File("/emmc");

	/**
	 * Resolved once when the class loads, and returned unchanged by getExternalStorageDirectory.
	 */
	private static final File externalStorageDirectory = new File(Environment
			.getExternalStorageDirectory().getAbsolutePath());

	private static final WeakHashMap extensionToMimeMap = new ExtensionToMimeMap();

	private static final WeakHashMap mimeToExtensionMap = new MimeTypeToExtensionMap();

	private static final WeakHashMap extensionToIconMap = new ExtensionToIconMap();

	private static final WeakHashMap statusToMessageMap = new ConversionStatusMessageMap();

	private static final WeakHashMap errorToMessageMap = new ConversionErrorMessageMap();

	/**
	 * The extensions accepted for conversion. This is the set of icon-map keys without pdf.
	 */
	private static final Set documentExtensions = new HashSet(Arrays.asList(
			"doc", "docx", "xls", "xlsx", "ppt", "pptx", "odf", "odt", "odp",
			"ods", "odg", "sxd", "sxc", "sxi", "sxw", "stw", "pub", "wpd",
			"ps", "eps", "prn", "txt", "text", "rtf", "bmp", "gif", "jpeg",
			"jpg", "png", "tif", "tiff", "indd", "ai", "psd"));

	/**
	 * Only application/octet-stream counts as binary; isBinaryMimeType lowercases its input before
	 * checking.
	 */
	private static final Set binaryMimeTypes = new HashSet(Arrays.asList(
			"application/octet-stream"));

	private static final Set officeExtensions = new HashSet(Arrays.asList(
			"doc", "docx", "xls", "xlsx", "ppt", "pptx"));

	private static final Set imageExtensions = new HashSet(Arrays.asList(
			"bmp", "gif", "jpeg", "jpg", "png", "tif", "tiff"));

	/**
	 * Packs a file id and a destination flag into one int: the result is even when the flag is
	 * true and odd when it is false. For example, fileId 7 gives 14 with the flag true and 15 with
	 * it false. The long is cast to int first, and ids must stay below 2^30 for the doubled value
	 * to fit in an int.
	 */
	public static int encodeWithFlag(final long fileId, final boolean toDeviceFlag) {
		int id = (int) fileId;

		if (toDeviceFlag) {
			return (id * 2);
		}

		return (2 * id) + 1;
	}

	public static File getEmmcDirectory() {
		return emmcDirectory;
	}

	public static Integer getErrorMessageId(final ConversionError errorCode) {
		return ((Integer) errorToMessageMap.get(errorCode));
	}

	public static Integer getStatusMessageId(final ConversionStatus status) {
		return ((Integer) statusToMessageMap.get(status));
	}

	@SuppressWarnings("boxing")
	public static String getMimeTypeForExtension(final String extension) {
		String ext = null;

		if (extension != null) {
			ext = extension.toLowerCase();

			return ((String) FileUtils.extensionToMimeMap.get(ext));
		}

		return ext;
	}

	/**
	 * Tests the active network first, then mobile, then Wi-Fi, and stops at the first one that
	 * passes. Each uses the same test for the requested type. Any value other than
	 * CONNECTED_CONNECTING or CONNECTED, including ROAMING and null, needs the network to be both
	 * connected-or-connecting and roaming. Returns false if the connectivity service is
	 * unavailable.
	 */
	public static boolean isNetworkConnected(final ConnectionType connectionType) {

		final ConnectivityManager conMgr = (ConnectivityManager) CreatePDF
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean netTest = false;

		if (conMgr != null) {
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			if (netInfo != null) {
				if (connectionType == ConnectionType.CONNECTED_CONNECTING) {
					netTest = netInfo.isConnectedOrConnecting();
				} else if (connectionType == ConnectionType.CONNECTED) {
					netTest = netInfo.isConnected();
				} else {
					netTest = netInfo.isConnectedOrConnecting()
							&& netInfo.isRoaming();
				}
			}

			// The fallback checks run only when the active network is missing or failed the test.
			if (!netTest) {
				netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (netInfo != null) {
					if (connectionType == ConnectionType.CONNECTED_CONNECTING) {
						netTest = netInfo.isConnectedOrConnecting();
					} else if (connectionType == ConnectionType.CONNECTED) {
						netTest = netInfo.isConnected();
					} else {
						netTest = netInfo.isConnectedOrConnecting()
								&& netInfo.isRoaming();
					}
				}
			}

			if (!netTest) {
				netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null) {
					if (connectionType == ConnectionType.CONNECTED_CONNECTING) {
						netTest = netInfo.isConnectedOrConnecting();
					} else if (connectionType == ConnectionType.CONNECTED) {
						netTest = netInfo.isConnected();
					} else {
						netTest = netInfo.isConnectedOrConnecting()
								&& netInfo.isRoaming();
					}
				}
			}
		}

		return netTest;
	}

	/**
	 * Null gives false. A directory that does not exist is created, and it counts as writable if
	 * mkdirs succeeds and the directory then exists, with no probe file. An existing directory is
	 * probed by creating a file with a random UUID name, so no existing file is touched.
	 */
	public static boolean isWritableDirectory(final File dir) {

		boolean isWritable = false;

		if (dir == null) {
			return isWritable;
		}

		if (!dir.exists()) {
			try {
				isWritable = dir.mkdirs();
				return isWritable && dir.exists();
			} catch (final Exception e) {
				return false;
			}
		}

		final String number = UUID.randomUUID().toString();
		final String absPath = dir.getAbsolutePath() + File.separator + number;
		final File testFile = new File(absPath);
		try {
			isWritable = testFile.createNewFile();
		} catch (final IOException e) {
			isWritable = false;
		}
		// Once the probe file has been created, the directory counts as writable whatever happens
		// when the file is deleted.
		if (isWritable) {
			try {
				testFile.delete();
			} catch (final Exception e) {
				isWritable = true;
			}

		}
		return isWritable;
	}

	public static File getExternalStorageDirectory() {
		return externalStorageDirectory;
	}

	@SuppressWarnings("boxing")
	public static String getExtensionForMimeType(final String mimeType) {
		String mime = null;

		if (mimeType != null) {

			mime = mimeType.toLowerCase();

			return ((String) FileUtils.mimeToExtensionMap.get(mime));
		}

		return mime;
	}

	/**
	 * Returns false only when exists() reports the file missing. If exists() throws a
	 * SecurityException, the flag stays false, so the method returns true.
	 */
	public static boolean canAccessFile(final File file) {
		boolean isDeniedException = false;

		try {
			final boolean fileNotExists = !file.exists();
			isDeniedException = fileNotExists;

		} catch (final SecurityException secExcep) {
		}

		return !isDeniedException;
	}

	@SuppressWarnings("boxing")
	public static Integer getIconForExtension(final String extension) {
		String ext = null;
		if (extension != null) {

			ext = extension.toLowerCase();

			return ((Integer) FileUtils.extensionToIconMap.get(ext));
		}

		return null;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Reads the saved deviceID setting and gives an empty string when none is stored.
	 */
	public static String getDeviceId() {
		return LicenseSettings.getInstance().getString("deviceID", "");
	}

	/**
	 * Returns true if the file extension is of a valid document file extension.
	 *
	 * @param filename
	 *            - filename to test
	 * @return true if extension is valid, false otherwise
	 */
	public static boolean hasDocumentExtension(final String filename) {
		// Checks the text after the last dot, lowercased: "Report.final.DOCX" checks "docx". A
		// name ending in a dot checks the empty string and fails.
		if (filename == null) {
			return false;
		}

		final int i = filename.lastIndexOf(".");
		if (i == -1) {
			return false;
		}

		return documentExtensions
				.contains(filename.substring(i + 1).toLowerCase());
	}

	public static boolean isBinaryMimeType(final String mimeType) {
		return (mimeType == null) ? false : binaryMimeTypes.contains(mimeType
				.toLowerCase());
	}

	/**
	 * Returns true if the file extension is known MS Office file extension
	 *
	 * @param filename
	 *            - filename to test
	 * @return true if extension is valid, false otherwise
	 */
	public static boolean hasOfficeExtension(final String filename) {
		if (filename == null) {
			return false;
		}

		final int i = filename.lastIndexOf(".");
		if (i == -1) {
			return false;
		}

		return officeExtensions
				.contains(filename.substring(i + 1).toLowerCase());
	}

	/**
	 * Returns true if the file extension is known image file extension
	 *
	 * @param filename
	 *            - filename to test
	 * @return true if extension is valid, false otherwise
	 */
	public static boolean hasImageExtension(final String filename) {
		if (filename == null) {
			return false;
		}

		final int i = filename.lastIndexOf(".");
		if (i == -1) {
			return false;
		}

		return imageExtensions.contains(filename.substring(i + 1).toLowerCase());
	}

	/**
	 * Returns "" for null or a name without a dot, so callers need no null check; "archive.tar.gz"
	 * gives "gz".
	 */
	public static String getExtension(final String filename) {
		if (filename == null) {
			return "";
		}

		final int i = filename.lastIndexOf(".");
		if (i == -1) {
			return "";
		}

		return filename.substring(i + 1).toLowerCase();
	}

	/**
	 * A name without a dot gives "" rather than the name itself; "a.b.pdf" gives "a.b", and
	 * ".profile" gives "".
	 */
	public static String removeExtension(final String filename) {
		if (filename == null) {
			return "";
		}

		final int i = filename.lastIndexOf(".");
		if (i == -1) {
			return "";
		}

		return filename.substring(0, i);
	}

	/**
	 * Drops each of the nine characters | \ ? * < " : > / and keeps every other character in
	 * order, so "a/b:c?.txt" becomes "abc.txt". Null gives "".
	 */
	public static String sanitizeFileName(final String str) {
		String newStr = "";
		if (str == null) {
			newStr = "";
		} else {
			for (int i = 0; i < str.length(); i++) {
				if (!"|\\?*<\":>/".contains(String.valueOf(str.charAt(i)))) {
					newStr += str.charAt(i);
				}
			}
		}
		return newStr;
	}

	/**
	 * Open the android market page for this app id.
	 *
	 * @param appId
	 *            - package name of the app
	 */
	public static void openMarketPage(final String appId) {
		boolean notFound = false;
		try {
			// first try with market://
			final Intent viewIntent = new Intent(
					Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ appId));
			CreatePDF.getInstance().startActivity(viewIntent);
		} catch (final ActivityNotFoundException e) {
			notFound = true;
		}

		// The web address is tried only when no activity handles the market scheme; if neither
		// resolves, the call does nothing.
		if (notFound) {
			try {
				// next try with http://market.android.com
				final Intent viewIntent = new Intent(
						Intent.ACTION_VIEW, Uri
								.parse("http://market.android.com/details?id="
										+ appId));
				CreatePDF.getInstance().startActivity(viewIntent);
			} catch (final ActivityNotFoundException e) {
			}
		}
	}
}
