/*
 * Maps each listed ConversionError to the string resource id of the message shown to the user.
 * FileUtils.getErrorMessageId reads it, and an error with no entry gives null.
 */
package com.adobe.createpdf;

import java.util.WeakHashMap;

final class ConversionErrorMessageMap extends WeakHashMap {
	ConversionErrorMessageMap() {
		this.put(ConversionError.GENERIC_SERVER_ERROR, Integer.valueOf(R.string.error_generic_failure));
		this.put(ConversionError.NETWORK_INTERRUPTED, Integer.valueOf(R.string.error_network_interrupted));
		// A timeout shows the same generic failure message as a server error.
		this.put(ConversionError.CONVERSION_TIMEOUT, Integer.valueOf(R.string.error_generic_failure));
		this.put(ConversionError.DOCUMENT_CORRUPTED, Integer.valueOf(R.string.error_document_corrupted));
		this.put(ConversionError.DOCUMENT_ENCRYPTED, Integer.valueOf(R.string.error_document_encrypted));
		this.put(ConversionError.DOCUMENT_UNSUPPORTED, Integer.valueOf(R.string.error_document_unsupported));
		this.put(ConversionError.SAVE_TO_DEVICE_FAILURE, Integer.valueOf(R.string.save_error_generic));
	}
}
