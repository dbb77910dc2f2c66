/*
 * Checks under Robolectric that a newly started CreatePDF activity has the convert and converted
 * tabs with their string labels, opens on the convert tab with its no-files message shown, and
 * shows the converted tab's empty message once that tab is selected.
 */
package com.adobe.createpdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatePDFTest extends AppHarness {

	@Test
	public void startsWithBothTabsAndTheirEmptyMessages() throws Exception {
		final CreatePDF activity = start();
		final TabHost tabs = activity.getTabHost();
		// Each label is read through the Robolectric shadow of the tab spec found by its tag, so
		// these tags must match the ones the activity registers.
		assertEquals(activity.getString(R.string.convert), shadowOf(shadowOf(tabs).getSpecByTag("convert_tab")).getIndicatorLabel());
		assertEquals(activity.getString(R.string.converted), shadowOf(shadowOf(tabs).getSpecByTag("converted_tab")).getIndicatorLabel());
		assertEquals("convert_tab", tabs.getCurrentTabTag());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noFilesToConvert).getVisibility());
		assertEquals(activity.getString(R.string.no_files_to_convert_try_filter),
				((TextView) activity.findViewById(R.id.noFilesToConvert)).getText().toString());
		tabs.setCurrentTabByTag("converted_tab");
		assertEquals("converted_tab", tabs.getCurrentTabTag());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noConvertedFiles).getVisibility());
	}
}
