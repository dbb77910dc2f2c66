/*
 * Lists the ways a conversion can end, with NO_ERROR for success; fromOrdinal turns an int back
 * into a value.
 */
package com.adobe.createpdf;

public enum ConversionError
{
	NO_ERROR,
	GENERIC_SERVER_ERROR,
	NETWORK_INTERRUPTED,
	CONVERSION_TIMEOUT,
	DOCUMENT_CORRUPTED,
	DOCUMENT_ENCRYPTED,
	DOCUMENT_UNSUPPORTED,
	SAVE_TO_DEVICE_FAILURE;

	/**
	 * Returns null rather than throwing for an index outside 0..7, e.g. -1 or 8.
	 */
	public static ConversionError fromOrdinal(int i)
	{
		ConversionError value = null;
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
		return FileUtils.getErrorMessageId(this);
	}

	/**
	 * Only server and network errors count as recoverable.
	 */
	public final boolean isRecoverable()
	{
		return this == GENERIC_SERVER_ERROR || this == NETWORK_INTERRUPTED;
	}
}
