/*
 * Keeps string settings in the default shared preferences, looked up anew on each call through the
 * application's static context.
 */
package com.adobe.createpdf.licensing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adobe.createpdf.CreatePDFApplication;

/**
 * The app's settings store, kept in the app's default shared preferences. Values are strings.
 */
public final class LicenseSettings {

	private static final LicenseSettings instance = new LicenseSettings();

	private LicenseSettings() {
	}

	public static LicenseSettings getInstance() {
		return instance;
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(CreatePDFApplication.getAppContext());
	}

	public final String getString(final String key, final String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public final void putString(final String key, final String value) {
		// commit writes at once, so the next getString reads back the value that was put.
		preferences().edit().putString(key, value).commit();
	}
}
