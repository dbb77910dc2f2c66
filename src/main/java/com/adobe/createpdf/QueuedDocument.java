package com.adobe.createpdf;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * One conversion job. An id of -1 means the job is not stored yet; isValid requires a positive id.
 */
public final class QueuedDocument
	implements Cloneable
{

	/**
	 * Builds a job with every field given. A non-empty destination path replaces fileName with the
	 * output file's name.
	 */
	public QueuedDocument(long l, String s, String s1, long l1, long l2, ConversionStatus conversionstatus, long l3, boolean flag, 
			ConversionError conversionerror)
	{
		id = l;
		sourcePath = s;
		setFileName(s);
		queuedTime = l1;
		setDestinationPath(s1);
		setTimestamp(l2);
		status = conversionstatus;
		setSize(l3);
		attachment = flag;
		error = conversionerror;
	}

	/**
	 * New job from a source path. Its size is read from the file, its timestamp equals the queue
	 * time, and its status starts as YETTOBEGIN.
	 */
	public QueuedDocument(String s, long l)
	{
		sourcePath = s;
		setFileName(s);
		queuedTime = l;
		status = ConversionStatus.YETTOBEGIN;
		destinationPath = "";
		setSize(new File(s).length());
		setTimestamp(l);
		id = -1L;
		attachment = false;
		error = ConversionError.NO_ERROR;
	}

	public QueuedDocument(String s, long l, boolean flag)
	{
		sourcePath = s;
		setFileName(s);
		queuedTime = l;
		status = ConversionStatus.YETTOBEGIN;
		destinationPath = "";
		setSize(new File(s).length());
		setTimestamp(l);
		id = -1L;
		attachment = flag;
		error = ConversionError.NO_ERROR;
	}

	private void setFileName(String s)
	{
		fileName = (new File(s)).getName();
	}

	public final Object clone()
		throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Compares ids only, so any two unsaved jobs (id -1) are equal. Any other type throws
	 * ClassCastException.
	 */
	public final boolean equals(Object obj)
	{
		return id == ((QueuedDocument)obj).id;
	}

	public final ConversionError getError()
	{
		return error;
	}

	public final String getFileName()
	{
		return fileName;
	}

	public final long getId()
	{
		return id;
	}

	public final long getSize()
	{
		return size;
	}

	public final ConversionStatus getStatus()
	{
		return status;
	}

	/**
	 * Requires a positive id, a non-empty source path, and a non-null status and error.
	 */
	public final boolean isValid()
	{
		return id > 0L && sourcePath.length() > 0 && null != status && null != error;
	}

	/**
	 * A non-empty destination renames fileName to its last path segment; an empty one keeps the
	 * current name.
	 */
	public final void setDestinationPath(String s)
	{
		destinationPath = s;
		if (destinationPath.length() > 0)
			setFileName(s);
	}

	public final void setError(ConversionError conversionerror)
	{
		error = conversionerror;
	}

	public final void setId(long l)
	{
		id = l;
	}

	public final void setStatus(ConversionStatus conversionstatus)
	{
		status = conversionstatus;
	}

	public final String getSizeString()
	{
		return sizeString;
	}

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final String getDateString()
	{
		return dateString;
	}

	public final String getDestinationPath()
	{
		return destinationPath;
	}

	public final String getSourcePath()
	{
		return sourcePath;
	}

	public final void setDirectory(String s)
	{
		directory = s;
	}

	/**
	 * Sizes of 1,048,576 bytes or more are shown in MB, smaller ones in KB. For example, 1,572,864
	 * bytes gives 1.5 before dec_format, and 512 bytes gives 0.5 KB.
	 */
	public final void setSize(long l)
	{
		size = l;
		DecimalFormat format = new DecimalFormat(CreatePDFApplication.getAppContext().getString(R.string.dec_format));
		if (l >= 0x100000L)
		{
			sizeString = format.format(l / 1048576D) + " " + CreatePDFApplication.getAppContext().getString(R.string.mb);
		} else
		{
			sizeString = format.format(l / 1024D) + " " + CreatePDFApplication.getAppContext().getString(R.string.kb);
		}
	}

	/**
	 * dateString uses DateFormat's LONG style in the default locale.
	 */
	public final void setTimestamp(long l)
	{
		timestamp = l;
		dateString = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(l));
	}

	public final long getQueuedTime()
	{
		return queuedTime;
	}

	public final String getDirectory()
	{
		return directory;
	}

	public final boolean isAttachment()
	{
		return attachment;
	}

	/**
	 * Returns a .pdf path that does not exist yet, or null. A non-attachment goes beside its
	 * source when that folder is writable. Otherwise, and always for attachments, it goes under
	 * adobe/createpdf on external storage, or on eMMC while external storage is unmounted.
	 */
	public final String resolveOutputPath()
	{
		File file = new File(sourcePath);
		String s = FileUtils.removeExtension(fileName);
		File dir;
		if (!attachment)
		{
			dir = new File(file.getParent());
			directory = dir.getAbsolutePath();
		} else
		{
			dir = null;
		}
		if (attachment || !FileUtils.isWritableDirectory(dir))
		{
			String s1 = FileUtils.getExternalStorageDirectory() + File.separator + "adobe" + File.separator + "createpdf";
			String s2 = FileUtils.getEmmcDirectory() + File.separator + "adobe" + File.separator + "createpdf";
			directory = s1;
			if (!FileUtils.isExternalStorageMounted())
			{
				// With neither storage available there is nowhere to write, so null.
				if (!FileUtils.getEmmcDirectory().exists() || !FileUtils.getEmmcDirectory().isDirectory())
					return null;
				s1 = s2;
			}
			dir = new File(s1);
			// An unwritable base folder is retried with numbered variants from getMultipleString,
			// at most 32,766 times.
			for (int i = 1; !FileUtils.isWritableDirectory(dir) && i < 0x7fff; i++)
				dir = new File(s1 + CreatePDFApplication.getMultipleString(new Object[] { Integer.valueOf(i) }));

		}
		if (FileUtils.isWritableDirectory(dir))
		{
			directory = dir.getAbsolutePath();
			String obj1 = dir.getAbsolutePath() + File.separator + s + ".pdf";
			File file3 = new File(obj1);
			// If the name is taken, a numbered suffix is added before .pdf. If it is still taken
			// after 32,766 tries, null is returned.
			for (int i = 1; file3.exists() && i < 0x7fff; i++)
			{
				obj1 = dir.getAbsolutePath() + File.separator + s + CreatePDFApplication.getMultipleString(new Object[] { Integer.valueOf(i) }) + ".pdf";
				file3 = new File(obj1);
			}

			if (!file3.exists())
				return obj1;
			else
				return null;
		} else
		{
			return null;
		}
	}

	private long id;
	private String sourcePath;
	private String destinationPath;
	private long timestamp;
	private String dateString;
	private ConversionStatus status;
	private long size;
	private String sizeString;
	private boolean attachment;
	private long queuedTime;
	private ConversionError error;
	private String directory;
	private String fileName;
}
