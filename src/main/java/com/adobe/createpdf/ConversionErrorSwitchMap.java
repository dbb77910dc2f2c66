package com.adobe.createpdf;

import com.sdk.session.model.ErrorCode;

/**
 * Maps each ErrorCode ordinal to a case number from 1 to 6; constants not listed stay
 * 0. Catching NoSuchFieldError around each entry lets this class load even when the client library
 * lacks one of these constants. Indexing by ordinal keeps the mapping correct if the constants are
 * reordered.
 */
final class ConversionErrorSwitchMap {
	static final int[] errorCodeCase;

	static {
		errorCodeCase = new int[ErrorCode.values().length];

		try {
			errorCodeCase[ErrorCode.BadTimestamp.ordinal()] = 0x0001;
		} catch (final NoSuchFieldError t) {
		}

		try {
			errorCodeCase[ErrorCode.DocumentCorrupted.ordinal()] = 0x0002;
		} catch (final NoSuchFieldError t) {
		}

		try {
			errorCodeCase[ErrorCode.SourceIsEncrypted.ordinal()] = 0x0003;
		} catch (final NoSuchFieldError t) {
		}

		try {
			errorCodeCase[ErrorCode.UnsupportedType.ordinal()] = 0x0004;
		} catch (final NoSuchFieldError t) {
		}

		try {
			errorCodeCase[ErrorCode.TimeOut.ordinal()] = 0x0005;
		} catch (final NoSuchFieldError t) {
		}

		try {
			errorCodeCase[ErrorCode.InvalidTicket.ordinal()] = 0x0006;
		} catch (final NoSuchFieldError t) {
		}
	}
}
