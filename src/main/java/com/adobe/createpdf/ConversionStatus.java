/*
 * Lists the stages a queued conversion passes through; fromOrdinal maps an int back to a stage.
 */
package com.adobe.createpdf;

public enum ConversionStatus
{
	YETTOBEGIN,
	QUEUED,
	UPLOADING_CONVERTING,
	DOWNLOADING,
	SUCCEEDED,
	FAILED,
	CANCELLED;

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public static ConversionStatus fromOrdinal(int i)
	{
		ConversionStatus value = null;
		try
		{
			value = values()[i];
		}
		catch (ArrayIndexOutOfBoundsException exception)
		{
		}
		return value;
	}

	public final int getCode()
	{
		return FileUtils.getStatusMessageId(this);
	}

	/**
	 * True only for UPLOADING_CONVERTING and DOWNLOADING, the ordinals between the two bounds, so
	 * the declaration order matters.
	 */
	public final boolean isInProgress()
	{
		return ordinal() >= UPLOADING_CONVERTING.ordinal() && ordinal() <= DOWNLOADING.ordinal();
	}
}
