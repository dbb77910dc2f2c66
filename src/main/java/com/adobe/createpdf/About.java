package com.adobe.createpdf;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * The About Activity shows the Create PDF copyright and build information.
 *
 */

public class About extends Activity {

	/**
	 * Called when the activity is starting. This is where most initialization should go 
	 * @param savedInstanceState Bundle object that activity can use to restore itself to a previous state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass must run first so the activity is set up before the views are created.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		
		// assign the copyright message (with auto-linked website) to the text view
		TextView textView = (TextView) findViewById(R.id.copyrightText);
		SpannableString text = new SpannableString(this.getText(R.string.copyright));
		// The copy is made because link spans can only be added to spannable text; web addresses
		// become clickable spans.
		Linkify.addLinks(text, Linkify.WEB_URLS);
		textView.setText(text);
		// Without this movement method the links are drawn but taps on them do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// fill in some build information
		TextView test = (TextView) findViewById(R.id.version);
		// The three integers fill the placeholders of the version string in order.
		test.setText(this.getString(R.string.version, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2)));
		test = (TextView) findViewById(R.id.build);
		test.setText(this.getString(R.string.build, Integer.valueOf(663820)));
	}
}
