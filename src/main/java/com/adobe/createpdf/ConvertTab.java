/*
 * Drives the convert-to-PDF file list. It listens to FileListManager's enumeration, takes entries
 * in through onFilesUpdated and shows them through the adapter, and queues a tapped or
 * context-menu-picked file through the activity holder. Sort and filter each have a committed
 * field (sortOrder, filter) and a pending field that the dialog listeners edit while dialog 102 or
 * 103 is open. OK commits and persists the pending value; Cancel or back discards it.
 * prepareDialog must run before each showing so the pending value starts from the committed one.
 * ConversionManager events only redraw rows, and unregisterListeners detaches both sources.
 */
package com.adobe.createpdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.createpdf.licensing.LicenseSettings;
import com.sdk.session.model.Listener;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class ConvertTab
    implements android.widget.AdapterView.OnItemClickListener, Listener, FileListListener
{

    Context context;
    /**
     * Gives access to host.pdf, which owns showDialog and dismissCurrentDialog for the sort and
     * filter dialogs.
     */
    CreatePdfRef host;
    FileListAdapter adapter;
    /**
     * Committed sort order, used by startSearch and saved under convertToPDFSort.
     */
    SortChoice sortOrder;
    /**
     * Choice made in the open sort dialog; set to SortChoice.INVALID by Cancel and back, and reset
     * from sortOrder by prepareDialog.
     */
    SortChoice pendingSortOrder;
    /**
     * Committed filter bits as read by decodeFilter; a set 4 bit means all files.
     */
    int filter;
    /**
     * Bits ticked in the open filter dialog; set to 0 by Cancel and back, and restored from filter
     * by prepareDialog.
     */
    int pendingFilter;
    private View view;
    private ListView listView;
    private MenuInflater menuInflater;
    private SpinnerController spinnerController;
    private ActivityHolder activityHolder;
    /**
     * Created on first use and reused for every queue_error message.
     */
    private Toast toast;

    public ConvertTab(Context context, View view, MenuInflater menuInflater, CreatePdfRef host, SpinnerController spinnerController, ActivityHolder activityHolder)
    {
        this.context = context;
        this.view = view;
        listView = (ListView)this.view.findViewById(R.id.fileBrowser);
        this.menuInflater = menuInflater;
        this.host = host;
        this.spinnerController = spinnerController;
        this.activityHolder = activityHolder;
        adapter = new FileListAdapter(this.context);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Both settings are stored as decimal strings; the defaults are TYPE order and filter 1,
        // office files only.
        sortOrder = SortChoice.fromIndex(Integer.valueOf(LicenseSettings.getInstance().getString("convertToPDFSort", String.valueOf(SortChoice.TYPE.ordinal()))));
        pendingSortOrder = sortOrder;
        filter = Integer.valueOf(LicenseSettings.getInstance().getString("convertToPDFFilter", String.valueOf(1)));
        pendingFilter = filter;
        // Registers for queue events; unregisterListeners undoes this.
        ConversionManager.getInstance().addObserver(this);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View itemview, int position, long id)
    {
        // While the manager reports a single document, a tap only shows queue_error and nothing is
        // queued.
        if (ConversionManager.getInstance().hasSingleDocument())
        {
            if (toast == null)
            {
                toast = Toast.makeText(context, R.string.queue_error, Toast.LENGTH_SHORT);
            }
            // One toast is kept and restarted, so repeated taps do not stack toasts. A text toast
            // has no view on newer platforms, and then the platform itself replaces it.
            if (toast.getView() != null && toast.getView().isShown())
            {
                toast.cancel();
            }
            toast.show();
        } else
        {
            queueItem((FileItem)adapter.getItem(position));
        }
    }

    /**
     * Wraps the file's path together with the current time in milliseconds and hands it to the
     * activity's convertDoc.
     */
    private void queueItem(FileItem fileitem)
    {
        activityHolder.activity.convertDoc(new QueuedDocument(fileitem.getPath(), System.currentTimeMillis()), false, true);
    }

    // Filter bits: 1 = office files, 2 = image files, 4 = all files.
    static boolean[] decodeFilter(int filter)
    {
        boolean checked[] = {
            false, false, false
        };
        if ((filter & 4) != 0)
        {
            checked[2] = true;
        }
        if ((filter & 2) != 0)
        {
            checked[1] = true;
        }
        if ((filter & 1) != 0)
        {
            checked[0] = true;
        }
        return checked;
    }

    /**
     * Inverse of decodeFilter: box 0 gives bit 1, box 1 gives bit 2 and box 2 gives bit 4, so
     * {true, false, true} gives 5.
     */
    static int encodeFilter(boolean checked[])
    {
        return (checked[0] ? 1 : 0) | (checked[1] ? 1 : 0) << 1 | (checked[2] ? 1 : 0) << 2;
    }

    /**
     * Builds dialog 102 (sort, single choice) or 103 (filter, multiple choice); any other id
     * yields null. Every button and cancel listener gets this tab so it can read and write the
     * pending and committed fields.
     */
    public final Dialog createDialog(int id)
    {
        switch (id)
        {
        default:
            return null;

        case 102:
            CharSequence sortchoices[] = {
                context.getString(R.string.type), context.getString(R.string.name), context.getString(R.string.date)
            };
            // Row positions are used as SortChoice indexes, so the labels must stay in ordinal
            // order.
            return new android.app.AlertDialog.Builder(context).setTitle(R.string.sort_dialog_title).setSingleChoiceItems(sortchoices, sortOrder.ordinal(), new SortChoiceListener(this)).setPositiveButton(android.R.string.ok, new SortPositiveListener(this)).setNegativeButton(android.R.string.cancel, new SortNegativeListener(this)).setOnCancelListener(new SortCancelListener(this)).create();

        case 103:
            CharSequence filterchoices[] = {
                context.getString(R.string.office_files), context.getString(R.string.image_files), context.getString(R.string.all_files)
            };
            // Any value with the all bit set is widened to 7 so that all three boxes start
            // checked; for example, 4 or 5 becomes 7. This also rewrites the committed filter.
            if (filter >= 4)
            {
                filter = 7;
            }
            // The filter listeners share this array with the dialog, so they keep its checked
            // state in step when they force boxes on or off.
            boolean checked[] = decodeFilter(filter);
            return (new android.app.AlertDialog.Builder(context)).setTitle(R.string.filter).setMultiChoiceItems(filterchoices, checked, new FilterChoiceListener(this, checked)).setPositiveButton(android.R.string.ok, new FilterPositiveListener(this)).setNegativeButton(android.R.string.cancel, new FilterNegativeListener(this, checked)).setOnCancelListener(new FilterCancelListener(this, checked)).create();
        }
    }

    @Override
    public final void onProgress()
    {
    }

    public final void prepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
        default:
            return;

        // The committed order is re-checked, and is the pending choice, each time the dialog
        // reopens.
        case 102:
            pendingSortOrder = sortOrder;
            ((AlertDialog)dialog).getListView().setItemChecked(sortOrder.ordinal(), true);
            break;

        // Each row is re-checked from the committed bits and pendingFilter starts from them, so
        // choices left over from an earlier Cancel do not show.
        case 103:
            pendingFilter = filter;
            boolean checked[] = decodeFilter(filter);
            int j = 0;
            while (j < checked.length) 
            {
                ((AlertDialog)dialog).getListView().setItemChecked(j, checked[j]);
                j++;
            }
            break;
        }
    }

    /**
     * Builds the menu only for an in-range, enabled row, so directory headers get none. Convert
     * (id 0) appears only while the conversion queue is empty; View (id 1) always appears.
     * onContextItemSelected dispatches on these ids.
     */
    public final void createContextMenu(ContextMenu contextmenu, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        if (contextmenu != null)
        {
            AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)contextmenuinfo;
            if (adaptercontextmenuinfo != null && adaptercontextmenuinfo.position >= 0 && adaptercontextmenuinfo.position < adapter.getCount() && adapter.isEnabled(adaptercontextmenuinfo.position))
            {
                FileItem fileitem = (FileItem)adapter.getItem(adaptercontextmenuinfo.position);
                contextmenu.clear();
                contextmenu.setHeaderTitle(fileitem.getName());
                if (ConversionManager.getInstance().isQueueEmpty())
                {
                    contextmenu.add(0, 0, 0, R.string.convert);
                }
                contextmenu.add(0, 1, 1, R.string.view);
            }
        }
    }

    @Override
    public final void onFinished(QueuedDocument queueddocument)
    {
        // Redraws rows after a conversion finishes; onQueued does the same when a document is
        // queued.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFilesUpdated(List list)
    {
        // An empty batch leaves the view alone; a non-empty one swaps the searching message and
        // spinner for the list and appends the entries.
        if (!list.isEmpty())
        {
            view.findViewById(R.id.noFilesToConvert).setVisibility(View.GONE);
            view.findViewById(R.id.searchSpinner).setVisibility(View.GONE);
            view.findViewById(R.id.fileBrowser).setVisibility(View.VISIBLE);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The menu is cleared first so repeated calls do not duplicate items; with no files listed,
     * the first item of convert_to_pdf_menu is disabled.
     */
    public final boolean createOptionsMenu(Menu menu)
    {
        if (menu != null)
        {
            menu.clear();
        }
        menuInflater.inflate(R.menu.convert_to_pdf_menu, menu);
        if (adapter.getCount() == 0)
        {
            menu.getItem(0).setEnabled(false);
        }
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Sort and filter first dismiss any open dialog and then show dialog 102 or 103; About
        // starts the About activity; unknown ids return false so other handlers can take them.
        switch (menuitem.getItemId())
        {
        default:
            return false;

        case R.id.convertSortMenu:
            host.pdf.dismissCurrentDialog();
            host.pdf.showDialog(102);
            return true;

        case R.id.convertFilterMenu:
            host.pdf.dismissCurrentDialog();
            host.pdf.showDialog(103);
            return true;

        case R.id.convertAboutMenu:
            Intent intent = new Intent(context, About.class);
            context.startActivity(intent);
            break;
        }
        return true;
    }

    /**
     * Ends a search pass by hiding both spinners; if nothing was found, a message replaces the
     * list. Without the all bit, for example filter 3, the filter_settings phrase is linked and
     * tapping opens the filter dialog. With it, for example filter 7, the plain message shows and
     * the click listener is removed.
     */
    @Override
    public final void onFilesCleared()
    {
        spinnerController.setSpinnerVisible(false);
        view.findViewById(R.id.searchSpinner).setVisibility(View.GONE);
        if (adapter.getCount() == 0)
        {
            view.findViewById(R.id.fileBrowser).setVisibility(View.GONE);
            TextView textview = (TextView)view.findViewById(R.id.noFilesToConvert);
            boolean allFiles = (4 & filter) != 0;
            textview.setVisibility(View.VISIBLE);
            textview.setClickable(!allFiles);
            if (allFiles)
            {
                textview.setText(R.string.no_files_to_convert);
            } else
            {
                SpannableString spannablestring = new SpannableString(context.getText(R.string.no_files_to_convert_try_filter));
                Linkify.addLinks(spannablestring, Pattern.compile(context.getString(R.string.filter_settings)), null);
                textview.setText(spannablestring);
            }
            textview.setOnClickListener(allFiles ? null : new ConvertEmptyClickListener(this));
        }
    }

    @Override
    public final void onQueued(QueuedDocument queueddocument)
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the ids from createContextMenu: 0 queues the pressed file and 1 opens it in a viewer
     * chosen by its MIME type; missing menu info returns false.
     */
    public final boolean onContextItemSelected(MenuItem menuitem)
    {
        if (menuitem == null)
        {
            return false;
        }
        switch (menuitem.getItemId())
        {
        default:
            return false;

        case 0:
        {
            AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
            if (adaptercontextmenuinfo != null)
            {
                queueItem((FileItem)adapter.getItem(adaptercontextmenuinfo.position));
                return true;
            }
            return false;
        }

        case 1:
        {
            AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (AdapterView.AdapterContextMenuInfo)menuitem.getMenuInfo();
            if (adaptercontextmenuinfo != null)
            {
                FileItem fileitem = (FileItem)adapter.getItem(adaptercontextmenuinfo.position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(fileitem.getPath())), fileitem.getMimeType());
                intent.putExtra(context.getPackageName(), context.getPackageName());
                try
                {
                    context.startActivity(intent);
                }
                catch (ActivityNotFoundException activitynotfoundexception)
                {
                    // No viewer installed for this file type.
                }
                return true;
            }
            return false;
        }
        }
    }

    public final ListView getListView()
    {
        return listView;
    }

    /**
     * Cancels the running file enumeration; listeners stay registered.
     */
    public final void stopSearch()
    {
        FileListManager.getInstance(context).cancelEnumeration();
    }

    /**
     * Restarts listing from an empty adapter, with the searching message and both spinners
     * showing. The listener is removed before it is added, so it stays registered once however
     * often a search restarts. SortChoice is mapped to FileListManager's SortOrder, and anything
     * other than TYPE or NAME maps to DATE.
     */
    public final void startSearch()
    {
        adapter.clear();
        ((TextView)view.findViewById(R.id.noFilesToConvert)).setText(R.string.searching);
        view.findViewById(R.id.noFilesToConvert).setVisibility(View.VISIBLE);
        view.findViewById(R.id.searchSpinner).setVisibility(View.VISIBLE);
        spinnerController.setSpinnerVisible(true);
        FileListManager.getInstance(context).removeListener(this);
        FileListManager.getInstance(context).addListener(this);
        FileListManager.getInstance(context).startEnumeration(sortOrder == SortChoice.TYPE ? SortOrder.TYPE : sortOrder == SortChoice.NAME ? SortOrder.NAME : SortOrder.DATE, filter);
    }

    /**
     * Detaches from file list and conversion events so that neither manager keeps calling this
     * tab.
     */
    public final void unregisterListeners()
    {
        FileListManager.getInstance(context).removeListener(this);
        ConversionManager.getInstance().removeObserver(this);
    }
}
