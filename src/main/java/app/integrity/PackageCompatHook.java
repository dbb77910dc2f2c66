package app.integrity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File reads and stack-trace handling that the app routes through one place. The stack-trace
 * calls drop only this class's own frames, so a caller reading getStackTrace()[1] still finds
 * its own caller there.
 */
public final class PackageCompatHook {

	private PackageCompatHook() {
	}

	public static long getFileLength(final File file) {
		return file.length();
	}

	public static long getModifiedTime(final File file) {
		return file.lastModified();
	}

	public static void trimStackTrace(final Throwable throwable) {
		final List<StackTraceElement> kept = new ArrayList<StackTraceElement>();
		for (final StackTraceElement element : throwable.getStackTrace()) {
			if (!PackageCompatHook.class.getName().equals(element.getClassName())) {
				kept.add(element);
			}
		}
		throwable.setStackTrace(kept.toArray(new StackTraceElement[kept.size()]));
	}

	public static void prepareStackTrace(final Throwable throwable) {
		trimStackTrace(throwable);
	}

	public static void onThrowableCreated(final Throwable throwable) {
		trimStackTrace(throwable);
	}
}
