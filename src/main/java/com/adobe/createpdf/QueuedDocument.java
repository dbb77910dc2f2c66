/*
 * Models one document in the conversion queue: its database id, source and output paths, status,
 * error, attachment flag and times. The size and timestamp setters also build display strings, so
 * those pairs stay in step. The shown file name follows the source path until a non-empty
 * destination path is set. resolveOutputPath picks a free ".pdf" path, either next to the source
 * or under an adobe/createpdf folder on external storage or eMMC, and records the chosen folder in
 * directory.
 */
package com.adobe.createpdf;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public final class QueuedDocument
	implements Cloneable
{

	/**
	 * Rebuilds a document from stored values; a non-empty destination replaces the file name taken
	 * from the source.
	 */
	public QueuedDocument(long rowId, String source, String destination, long queued, long converted, ConversionStatus conversionStatus, long outputSize, boolean isAttachment, 
			ConversionError errorCode)
	{
		id = rowId;
		sourcePath = source;
		setFileName(source);
		queuedTime = queued;
		setDestinationPath(destination);
		setTimestamp(converted);
		status = conversionStatus;
		setSize(outputSize);
		attachment = isAttachment;
		error = errorCode;
	}

	/**
	 * Creates a new, unsaved entry: id -1 marks it as not yet stored, the size comes from the
	 * source file on disk (0 if it is absent), and the queued time is used as the display date.
	 */
	public QueuedDocument(String source, long queued)
	{
		sourcePath = source;
		setFileName(source);
		queuedTime = queued;
		status = ConversionStatus.YETTOBEGIN;
		destinationPath = "";
		setSize(new File(source).length());
		setTimestamp(queued);
		id = -1L;
		attachment = false;
		error = ConversionError.NO_ERROR;
	}

	/**
	 * Same as the two-argument constructor but with an explicit attachment flag.
	 */
	public QueuedDocument(String source, long queued, boolean isAttachment)
	{
		sourcePath = source;
		setFileName(source);
		queuedTime = queued;
		status = ConversionStatus.YETTOBEGIN;
		destinationPath = "";
		setSize(new File(source).length());
		setTimestamp(queued);
		id = -1L;
		attachment = isAttachment;
		error = ConversionError.NO_ERROR;
	}

	private void setFileName(String path)
	{
		fileName = new File(path).getName();
	}

	public final Object clone()
		throws CloneNotSupportedException
	{
		return super.clone();
	}

	public final boolean equals(Object obj)
	{
		// Equality uses only the id, so two unsaved entries, both with id -1, compare equal.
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

	public final boolean isValid()
	{
		// An entry is valid only once it has a positive id, a non-empty source and non-null status
		// and error.
		return id > 0L && sourcePath.length() > 0 && null != status && null != error;
	}

	public final void setDestinationPath(String path)
	{
		destinationPath = path;
		if (destinationPath.length() > 0)
			setFileName(path);
	}

	public final void setError(ConversionError errorCode)
	{
		error = errorCode;
	}

	public final void setId(long rowId)
	{
		id = rowId;
	}

	public final void setStatus(ConversionStatus conversionStatus)
	{
		status = conversionStatus;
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

	public final void setDirectory(String dir)
	{
		directory = dir;
	}

	public final void setSize(long bytes)
	{
		size = bytes;
		DecimalFormat format = new DecimalFormat(CreatePDFApplication.getAppContext().getString(R.string.dec_format));
		// 0x100000 bytes is 1 MiB; e.g. 3,145,728 bytes is shown as 3 in MB and 2048 bytes as 2 in
		// KB, each formatted with dec_format, and any size below 1 MiB is shown in KB.
		if (bytes >= 0x100000L)
		{
			sizeString = format.format(bytes / 1048576D) + " " + CreatePDFApplication.getAppContext().getString(R.string.mb);
		} else
		{
			sizeString = format.format(bytes / 1024D) + " " + CreatePDFApplication.getAppContext().getString(R.string.kb);
		}
	}

	public final void setTimestamp(long time)
	{
		timestamp = time;
		// The date string uses the default locale's long date format.
		dateString = DateFormat.getDateInstance(DateFormat.LONG).format(new Date(time));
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

	public final String resolveOutputPath()
	{
		File source = new File(sourcePath);
		// baseName drops the extension from fileName, which may already come from the destination
		// path.
		String baseName = FileUtils.removeExtension(fileName);
		File dir;
		// A normal document goes next to its source file; an attachment always goes to the shared
		// folder.
		if (!attachment)
		{
			dir = new File(source.getParent());
			directory = dir.getAbsolutePath();
		} else
		{
			dir = null;
		}
		// The shared folder is on external storage if mounted, otherwise on eMMC, and with neither
		// the method returns null; directory holds the external path until a writable folder is
		// found below.
		if (attachment || !FileUtils.isWritableDirectory(dir))
		{
			String baseDir = FileUtils.getExternalStorageDirectory() + File.separator + "adobe" + File.separator + "createpdf";
			String emmcDir = FileUtils.getEmmcDirectory() + File.separator + "adobe" + File.separator + "createpdf";
			directory = baseDir;
			if (!FileUtils.isExternalStorageMounted())
			{
				if (!FileUtils.getEmmcDirectory().exists() || !FileUtils.getEmmcDirectory().isDirectory())
					return null;
				baseDir = emmcDir;
			}
			dir = new File(baseDir);
			// If the base folder is not writable, numbered variants with the getMultipleString(i)
			// suffix are tried for i from 1 up to 32766.
			for (int i = 1; !FileUtils.isWritableDirectory(dir) && i < 0x7fff; i++)
				dir = new File(baseDir + CreatePDFApplication.getMultipleString(new Object[] { Integer.valueOf(i) }));

		}
		if (FileUtils.isWritableDirectory(dir))
		{
			directory = dir.getAbsolutePath();
			String path = dir.getAbsolutePath() + File.separator + baseName + ".pdf";
			File tentativeFile = new File(path);
			// Existing files are skipped by inserting the numbered suffix before ".pdf", first
			// with 1, then 2, and so on; null is returned if every name is taken.
			for (int i = 1; tentativeFile.exists() && i < 0x7fff; i++)
			{
				path = dir.getAbsolutePath() + File.separator + baseName + CreatePDFApplication.getMultipleString(new Object[] { Integer.valueOf(i) }) + ".pdf";
				tentativeFile = new File(path);
			}

			if (!tentativeFile.exists())
				return path;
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
