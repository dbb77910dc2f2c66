/*
 * Holds one row of the file list: either a directory header built from a path alone, or a file
 * whose details are computed once at construction. For files, extension and MIME type come from
 * FileUtils, the date is rendered in the long date style of the default locale, and the size text
 * uses the dec_format pattern. Directory entries leave name, extension and the text fields null;
 * sortBy and getView read those only from file entries.
 */
package com.adobe.createpdf;

import android.content.Context;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public final class FileItem
{

    private String name;
    private String path;
    private String extension;
    private String mimeType;
    private boolean directory;
    private String sizeText;
    private String dateText;
    private long lastModified;
    private Context context;

    public FileItem(String path)
    {
        this.path = path;
        directory = true;
    }

    public FileItem(String name, String path, long lastModified, long size, Context context)
    {
        this.name = name;
        this.path = path;
        extension = FileUtils.getExtension(this.path);
        mimeType = FileUtils.getMimeTypeForExtension(extension);
        directory = false;
        this.context = context;
        this.lastModified = lastModified;
        Date date = new Date(lastModified);
        dateText = DateFormat.getDateInstance(DateFormat.LONG).format(date);
        DecimalFormat decimalformat = new DecimalFormat(this.context.getString(R.string.dec_format));
        // Sizes of 1048576 bytes or more show in MB and smaller ones in KB; for example, 2621440
        // bytes gives 2.5 before the MB label and 512 bytes gives 0.5 before KB, as shaped by the
        // dec_format pattern.
        if (size >= 1048576D)
        {
            sizeText = decimalformat.format(size / 1048576D) + " " + this.context.getString(R.string.mb);
        } else
        {
            sizeText = decimalformat.format(size / 1024D) + " " + this.context.getString(R.string.kb);
        }
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    public final String getName()
    {
        return name;
    }

    public final String getMimeType()
    {
        return mimeType;
    }

    public final String getExtension()
    {
        return extension;
    }

    public final String getPath()
    {
        return path;
    }

    public final String getDateText()
    {
        return dateText;
    }

    public final boolean isDirectory()
    {
        return directory;
    }

    public final String getSizeText()
    {
        return sizeText;
    }
}
