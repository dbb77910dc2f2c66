/*
 * Runs the app once on Robolectric against a local ConversionServer and prints what a user would
 * see. It prints each tab's rows or its empty-list text and, when the document property names a
 * file, the outcome of converting it. External storage is pointed at the storage folder and marked
 * mounted before the server and activity start, so the activity's first file search already sees
 * that folder. The storage folder defaults to samples, resolved against the working directory. The
 * filter setting is written before AppHarness.start so the convert tab lists every file type from
 * the first search on.
 */
package com.adobe.createpdf;

import android.widget.ListView;

import com.adobe.createpdf.licensing.LicenseSettings;

import conversionstub.ConversionServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as a user meets it, on Robolectric with the conversion stand-in running:
 * mvn -q test -Dtest=AppStart [-Dstorage=FOLDER] [-Ddocument=NAME]
 * Not a test: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		final File storage = new File(System.getProperty("storage", "samples")).getAbsoluteFile();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		final ConversionServer server = AppHarness.startServer();
		// As the user picks "All files" in the filter dialog.
		LicenseSettings.getInstance().putString("convertToPDFFilter", "4");
		final CreatePDF activity = AppHarness.start();
		System.out.println("Storage: " + storage);
		print("Convert tab", activity.convertTab.getListView(), activity.findViewById(R.id.noFilesToConvert));
		print("Converted tab", activity.convertedTab.getListView(), activity.findViewById(R.id.noConvertedFiles));
		final String name = System.getProperty("document");
		if (name != null) {
			final QueuedDocument document = AppHarness.convert(activity, name);
			print("Converted tab", activity.convertedTab.getListView(), activity.findViewById(R.id.noConvertedFiles));
			// A successful conversion prints its destination path. A failed one prints the error's
			// string resource formatted with the source file name, the same text the error dialogs
			// carry in ConversionTest.
			System.out.println(document.getStatus() == ConversionStatus.SUCCEEDED ? "PDF: " + document.getDestinationPath()
					: "Failed: " + activity.getString(document.getError().getCode(), document.getFileName()));
		}
		server.stop();
	}

	/**
	 * Prints a heading, then the empty-list text when its view is visible (0 is View.VISIBLE),
	 * then one line per adapter row. FileItem rows come from the convert tab: a folder prints as
	 * its full path, and a file prints indented as name, date and size. Any other row is cast to
	 * QueuedDocument, as the converted tab holds.
	 */
	private static void print(final String title, final ListView list, final android.view.View empty) {
		System.out.println("== " + title);
		if (empty.getVisibility() == 0) {
			System.out.println("   " + ((android.widget.TextView) empty).getText());
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final Object item = list.getAdapter().getItem(i);
			if (item instanceof FileItem) {
				final FileItem file = (FileItem) item;
				System.out.println(file.isDirectory() ? file.getPath()
						: "   " + file.getName() + "  " + file.getDateText() + "  " + file.getSizeText());
			} else {
				final QueuedDocument document = (QueuedDocument) item;
				System.out.println("   " + document.getFileName() + "  " + document.getStatus() + "  "
						+ document.getDateString() + "  " + document.getSizeString());
			}
		}
	}
}
