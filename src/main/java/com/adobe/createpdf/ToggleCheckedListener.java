package com.adobe.createpdf;

import android.widget.CompoundButton;

/**
 * checkbox listener to set the always continue roaming option
 * 
 */
final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle is stored at once, with no confirm step.
		CreatePDFApplication.setAlwaysContinueRoaming(isChecked);
	}
}
