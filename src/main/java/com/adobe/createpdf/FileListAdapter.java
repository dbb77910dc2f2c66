/*
 * Backs the file list view with FileItem entries, where each directory entry acts as an
 * unclickable header followed by its files. getView inflates the directory or file layout for each
 * entry, and isEnabled marks headers disabled so that taps and context menus reach only files.
 * sortBy reorders the held entries after a sort change, using a comparator chosen by SortChoice
 * and created on first use.
 */
package com.adobe.createpdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FileListAdapter extends FilterableArrayAdapter
{

    private TypeComparator typeComparator;
    private FileItemNameComparator nameComparator;
    private DateComparator dateComparator;
    private Context context;
    private LayoutInflater inflater;

    public FileListAdapter(Context context)
    {
        super(context, R.layout.file_to_convert);
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Sorts the files between consecutive directory entries, leaving directories in place.
    public final void sortBy(SortChoice sortorder)
    {
        List list = getObjects();
        ArrayList result = new ArrayList();
        ArrayList group = new ArrayList();
        int i = 0;
        while (i < list.size()) 
        {
            // The last entry forces a flush so that a trailing run of files is sorted too.
            boolean flush = i == list.size() - 1;
            FileItem fileitem = (FileItem)list.get(i);
            if (fileitem.isDirectory())
            {
                flush = true;
            } else
            {
                group.add(fileitem);
            }
            // A flush sorts the collected run and appends it before the directory that ended it;
            // for example, with NAME, [D1, a, c, b, D2, e] becomes D1, a, b, c, D2, e.
            if (flush && group.size() > 0)
            {
                Comparator comparator;
                if (sortorder == SortChoice.DATE)
                {
                    if (dateComparator == null)
                    {
                        dateComparator = new DateComparator();
                    }
                    comparator = dateComparator;
                } else
                if (sortorder == SortChoice.NAME)
                {
                    if (nameComparator == null)
                    {
                        nameComparator = new FileItemNameComparator();
                    }
                    comparator = nameComparator;
                } else
                {
                    if (typeComparator == null)
                    {
                        typeComparator = new TypeComparator();
                    }
                    comparator = typeComparator;
                }
                Collections.sort(group, comparator);
                result.addAll(group);
                group.clear();
            }
            if (fileitem.isDirectory())
            {
                result.add(fileitem);
            }
            i++;
        }
        // The rebuilt list replaces the adapter contents in one step.
        setObjects(result);
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // Directory headers are not.
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call; the recycled view argument is not reused.
        FileItem fileitem = (FileItem)getItem(i);
        View row;
        if (fileitem.isDirectory())
        {
            row = inflater.inflate(R.layout.directory, null);
            ((TextView)row.findViewById(R.id.directoryPath)).setText(fileitem.getPath());
        } else
        {
            row = inflater.inflate(R.layout.file_to_convert, null);
            ImageView iconview = (ImageView)row.findViewById(R.id.fileIcon);
            TextView nameview = (TextView)row.findViewById(R.id.fileName);
            TextView dateview = (TextView)row.findViewById(R.id.modifiedDate);
            TextView sizeview = (TextView)row.findViewById(R.id.fileSize);
            iconview.setImageResource(FileUtils.getIconForExtension(fileitem.getExtension()));
            nameview.setText(fileitem.getName());
            dateview.setText(fileitem.getDateText());
            sizeview.setText(fileitem.getSizeText());
        }
        return row;
    }

    @Override
    public final boolean isEnabled(int i)
    {
        // Directory headers report disabled, which ConvertTab.createContextMenu checks before
        // building a menu.
        return !((FileItem)getItem(i)).isDirectory();
    }
}
