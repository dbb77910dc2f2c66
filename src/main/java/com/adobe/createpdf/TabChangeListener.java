/*
 * Routes tab switches to the activity: the tab id convert_tab shows the convert tab, and any other
 * id, including null, shows the converted tab.
 */
package com.adobe.createpdf;

import android.widget.TabHost;

/**
 * tab listener to handle the tab change
 * 
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {

	private CreatePDF activity;

	TabChangeListener(CreatePDF activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String tabId) {
		if ("convert_tab".equals(tabId)) {
			activity.showConvertTab();
		} else {
			activity.showConvertedTab();
		}
	}
}
