package com.adobe.createpdf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the host does for every test: storage mounted and empty, the process-wide singletons new
 * as in a new process, and the main looper idled while background work finishes.
 */
abstract class AppHarness {

	File storage;

	@Before
	public void newProcess() {
		ReflectionHelpers.setStaticField(ConversionManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ConversionQueue.class, "instance", null);
		ReflectionHelpers.setStaticField(FileListManager.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		storage = FileUtils.getExternalStorageDirectory();
		delete(storage);
		storage.mkdirs();
	}

	static void delete(final File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (final File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static File write(final File file, final byte[] content) throws IOException {
		file.getParentFile().mkdirs();
		final FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Starts the main activity as the launcher does and waits for the document search to end.
	 */
	static CreatePDF start() throws InterruptedException {
		final CreatePDF activity = Robolectric.buildActivity(CreatePDF.class).setup().get();
		idleUntil(() -> activity.titleSpinner.getVisibility() != 0);
		return activity;
	}
}
