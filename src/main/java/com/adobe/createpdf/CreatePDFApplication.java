/*
 * Stores the static context in onCreate and creates a device id on the first run; the rest are
 * static accessors. The two roaming calls read and write their setting through LicenseSettings as
 * the string "true" or "false".
 */
package com.adobe.createpdf;

import android.app.Application;
import android.content.Context;

import com.adobe.createpdf.licensing.LicenseSettings;

import java.util.UUID;

/**
 * The application: it gives the app's context and strings to classes that have no context of
 * their own, and keeps the app-wide flags.
 */
public final class CreatePDFApplication extends Application {

	/**
	 * Null until onCreate runs, so the static calls here and LicenseSettings need the application
	 * to be created first.
	 */
	private static Context appContext;

	/**
	 * True while the main activity is in front.
	 */
	private static boolean resumed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// The device id that FileUtils.getDeviceId reads is made once and kept. FileUtils itself is
		// left unloaded here, because it reads the storage folder when it loads.
		if (LicenseSettings.getInstance().getString("deviceID", "").length() == 0) {
			LicenseSettings.getInstance().putString("deviceID", UUID.randomUUID().toString());
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static String getLocalizedString(final Integer id) {
		return appContext.getString(id);
	}

	/**
	 * The numbered suffix for a name that is taken, for example " (2)".
	 */
	public static String getMultipleString(final Object[] args) {
		return appContext.getString(R.string.multiple, args);
	}

	public static boolean isResumed() {
		return resumed;
	}

	/**
	 * Set by CreatePDF in onResume and onPause.
	 */
	static void setResumed(final boolean isResumed) {
		resumed = isResumed;
	}

	public static boolean isAlwaysContinueRoaming() {
		// parseBoolean ignores case, and a missing setting reads as "false".
		return Boolean.parseBoolean(LicenseSettings.getInstance().getString("alwaysContinueRoaming", "false"));
	}

	public static void setAlwaysContinueRoaming(final boolean alwaysContinue) {
		LicenseSettings.getInstance().putString("alwaysContinueRoaming", String.valueOf(alwaysContinue));
	}
}
