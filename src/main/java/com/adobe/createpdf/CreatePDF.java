/*
 * Runs the main screen as a tab activity, creating both tabs in onCreate and passing each dialog,
 * menu and context-menu event to the tab on screen. Documents reach conversion through convertDoc,
 * either from a tap in the convert tab or from an intent sent by another app. When roaming,
 * convertDoc may first hold a document behind the roaming dialog. The activity keeps itself and
 * its TaskMessageHandler in static fields, so code with no reference to it, such as
 * ConversionManager, can still reach them.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.adobe.createpdf.licensing.LicenseChecker;

import java.io.File;
import java.io.IOException;

/**
 * The main screen: the convert tab lists documents on storage, the converted tab the PDFs made
 * from them. Dialogs, menus and context menus are handed to the tabs.
 */
public class CreatePDF extends TabActivity {

	/**
	 * The roaming question that convertDoc asks first.
	 */
	private static final int ROAMING_DIALOG = 111;

	/**
	 * Kept when the activity is destroyed, as conversions in the background still read it.
	 */
	static CreatePDF instance;
	/**
	 * Replaced by each onCreate; ConversionManager.cancelTask posts to it.
	 */
	private static TaskMessageHandler handler;

	ProgressBar titleSpinner;
	ConvertedFilesController convertedTab;
	ConvertTab convertTab;
	PdfHolder dialogHelper;
	/**
	 * Held while the roaming dialog is on screen; resetPending clears both fields.
	 */
	QueuedDocument pendingDocument;
	boolean pendingReplace;

	/**
	 * The dialog on screen, or -1.
	 */
	private int currentDialog = -1;

	public static CreatePDF getInstance() {
		return instance;
	}

	public static TaskMessageHandler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		handler = new TaskMessageHandler();
		dialogHelper = new PdfHolder(this);
		setContentView(R.layout.main);
		titleSpinner = (ProgressBar) findViewById(R.id.titleSpinner);

		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("convert_tab").setIndicator(getString(R.string.convert))
				.setContent(R.id.convertTab));
		tabHost.addTab(tabHost.newTabSpec("converted_tab").setIndicator(getString(R.string.converted))
				.setContent(R.id.convertedTab));

		// Both tabs share one reference holder and one activity holder.
		final CreatePdfRef ref = new CreatePdfRef(this);
		final ActivityHolder holder = new ActivityHolder(this);
		convertTab = new ConvertTab(this, findViewById(R.id.convertTab), getMenuInflater(), ref,
				new SpinnerController(this), holder);
		convertedTab = new ConvertedFilesController(this, findViewById(R.id.convertedTab), getMenuInflater(), ref,
				dialogHelper, holder);
		// Context menus for both lists come through this activity and are passed on in
		// onCreateContextMenu.
		registerForContextMenu(convertTab.getListView());
		registerForContextMenu(convertedTab.getListView());
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		convertedTab.reload(true);
		convertTab.startSearch();
		new LicenseChecker().checkAccess(new LicenseCallback(this));
		// A re-created activity has handled its intent already.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * The notification's intent selects its document in the converted tab; a document that
	 * another app hands over is converted, one at a time. The convert tab's own View intent,
	 * marked with the package name, changes nothing.
	 */
	private void handleIntent(final Intent intent) {
		if (intent.hasExtra("docID")) {
			showConvertedTab();
			final long id = intent.getLongExtra("docID", -1L);
			// Selected once the list is laid out, so that the selection holds in and out of touch
			// mode.
			convertedTab.getListView().post(new Runnable() {
				public void run() {
					convertedTab.selectById(id);
				}
			});
			// A notification intent only selects a document; it never starts a conversion.
			return;
		}
		final boolean send = Intent.ACTION_SEND.equals(intent.getAction());
		// A SEND intent carries the document in EXTRA_STREAM, and a VIEW intent carries it in the
		// intent's data.
		final Uri uri = send ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
		if (uri == null || !(send || Intent.ACTION_VIEW.equals(intent.getAction())) || intent.hasExtra(getPackageName())) {
			return;
		}
		// Any queued document, whatever its state, causes the new one to be refused with a short
		// toast.
		if (ConversionManager.getInstance().hasSingleDocument()) {
			Toast.makeText(this, R.string.queue_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// A file URI is converted in place from its path; one without a document extension is
		// ignored without a message.
		if ("file".equals(uri.getScheme())) {
			if (FileUtils.hasDocumentExtension(uri.getPath())) {
				convertDoc(new QueuedDocument(uri.getPath(), System.currentTimeMillis()), false, true);
			}
			return;
		}
		// URIs of other schemes, such as content, are copied first, using the sanitized last path
		// segment as the file name.
		String name = FileUtils.sanitizeFileName(uri.getLastPathSegment());
		if (!FileUtils.hasDocumentExtension(name)) {
			// A generic binary type says nothing of the document, so only the name can tell.
			final String extension = FileUtils.isBinaryMimeType(intent.getType()) ? null
					: FileUtils.getExtensionForMimeType(intent.getType());
			name = name + "." + extension;
			if (extension == null || !FileUtils.hasDocumentExtension(name)) {
				return;
			}
		}
		// The copy goes to the app's private files folder and replaces any earlier copy with the
		// same name.
		final File copy = new File(getFilesDir(), name);
		try {
			// save closes the stream and deletes a partial copy; a URI that can't be opened throws
			// an IOException, which is caught below.
			if (ConversionTask.save(getContentResolver().openInputStream(uri), copy)) {
				convertDoc(new QueuedDocument(copy.getAbsolutePath(), System.currentTimeMillis(), true), false, true);
			}
		} catch (IOException e) {
			// The other app has nothing to hand over.
		}
	}

	/**
	 * With check set, a roaming device asks first unless the user chose to always continue. Then
	 * the document becomes the current one and the conversion service starts on it.
	 */
	final void convertDoc(final QueuedDocument document, final boolean replace, final boolean check) {
		// A call with check unset converts at once, even when the device is roaming.
		if (check && !CreatePDFApplication.isAlwaysContinueRoaming()
				&& FileUtils.isNetworkConnected(ConnectionType.ROAMING)) {
			// Closing the current dialog first leaves currentDialog naming only the roaming
			// dialog, which closePendingDialog relies on.
			pendingDocument = document;
			pendingReplace = replace;
			dismissCurrentDialog();
			showDialog(ROAMING_DIALOG);
			return;
		}
		// Set before the service starts, because the conversion task takes the current document
		// when it is built.
		ConversionManager.getInstance().setCurrentDocument(document);
		startService(new Intent(this, ConvertToPDFService.class));
	}

	final void closePendingDialog() {
		if (currentDialog == ROAMING_DIALOG) {
			dismissCurrentDialog();
		}
	}

	final void resetPending() {
		pendingDocument = null;
		pendingReplace = false;
	}

	/**
	 * Also called when the tab has already changed, so only another tab is set.
	 */
	final void showConvertTab() {
		if (isConvertedTabShown()) {
			getTabHost().setCurrentTabByTag("convert_tab");
		}
	}

	final void showConvertedTab() {
		if (!isConvertedTabShown()) {
			getTabHost().setCurrentTabByTag("converted_tab");
		}
	}

	private boolean isConvertedTabShown() {
		return "converted_tab".equals(getTabHost().getCurrentTabTag());
	}

	/**
	 * The dialog is also removed, so that its next showing builds and prepares it anew with the
	 * text of that moment.
	 */
	final void dismissCurrentDialog() {
		// A value of -1 means no dialog is tracked, so a second call does nothing.
		if (currentDialog != -1) {
			dismissDialog(currentDialog);
			removeDialog(currentDialog);
			currentDialog = -1;
		}
	}

	final void resetDialogs() {
		dismissCurrentDialog();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == ROAMING_DIALOG) {
			// The checkbox's changes go to ToggleCheckedListener, and Convert, Cancel and Back
			// each have their own listener.
			final CheckBox always = new CheckBox(this);
			always.setText(R.string.always_continue);
			always.setOnCheckedChangeListener(new ToggleCheckedListener());
			return new AlertDialog.Builder(this).setTitle(R.string.roaming_title).setMessage(R.string.roaming_message)
					.setView(always).setPositiveButton(R.string.convert, new ConvertClickListener(this))
					.setNegativeButton(android.R.string.cancel, new CreatePdfDismissListener(this))
					.setOnCancelListener(new CreatePdfCancelListener(this)).create();
		}
		// Dialog 155 is a message with a single OK button.
		if (id == 155) {
			return new AlertDialog.Builder(this).setMessage(R.string.conversion_updated)
					.setNeutralButton(android.R.string.ok, new DismissDialogListener()).create();
		}
		// The rename dialog is built around the one text field that the tab keeps, so the field
		// leaves the dialog it was in before.
		if (id == 175 && convertedTab.fileRenameEditText.getParent() != null) {
			((ViewGroup) convertedTab.fileRenameEditText.getParent()).removeView(convertedTab.fileRenameEditText);
		}
		// The convert tab gets each id first; a null from it passes the id on to the converted
		// tab, and an id that neither tab builds gives null.
		Dialog dialog = convertTab.createDialog(id);
		if (dialog == null) {
			dialog = convertedTab.createDialog(id);
		}
		// Built at once, as Android builds a dialog before preparing it, so that prepareDialog finds
		// its views on any host.
		if (dialog != null) {
			dialog.create();
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		// Recorded on every showing, because Android prepares a dialog each time it is shown,
		// including one it has kept.
		currentDialog = id;
		// Both tabs see every id.
		convertTab.prepareDialog(id, dialog);
		convertedTab.prepareDialog(id, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Android calls this each time the menu opens, so the menu always follows the tab that is
		// shown.
		return isConvertedTabShown() ? convertedTab.prepareOptionsMenu(menu) : convertTab.createOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return isConvertedTabShown() ? convertedTab.onOptionsItemSelected(item) : convertTab.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		if (isConvertedTabShown()) {
			convertedTab.buildContextMenu(menu, menuInfo);
		} else {
			convertTab.createContextMenu(menu, menuInfo);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		return isConvertedTabShown() ? convertedTab.onContextItemSelected(item) : convertTab.onContextItemSelected(item);
	}

	/**
	 * Back first leaves the converted tab's selection or rename bar.
	 */
	@Override
	public void onBackPressed() {
		if (isConvertedTabShown() && convertedTab.isSelectionMode()) {
			convertedTab.hideActiveBar();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CreatePDFApplication.isResumed reads this flag, which is true only between onResume and
		// onPause.
		CreatePDFApplication.setResumed(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CreatePDFApplication.setResumed(false);
	}

	@Override
	protected void onDestroy() {
		// The search is stopped and both tabs' listeners are removed so that a destroyed activity
		// is not called back.
		convertTab.stopSearch();
		convertTab.unregisterListeners();
		convertedTab.unregisterListeners();
		super.onDestroy();
	}
}
