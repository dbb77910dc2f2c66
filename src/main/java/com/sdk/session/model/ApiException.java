package com.sdk.session.model;

import org.json.JSONObject;

/**
 * The ApiException class is used to pass error details to clients.
 */
public final class ApiException extends Exception {
	/**
	 * Status code. -1 indicates that no status code was given.
	 */
	private int code = -1;
	/**
	 * A short error code identifying the error.
	 */
	private ErrorCode errorCode;
	/**
	 * Additional error information.
	 */
	private String detail;

	/**
	 * JSON object of the corresponding request.
	 */

	private JSONObject request = null;

	/**
	 * 
	 * Constructor.
	 * 
	 * @param code
	 *            Status code.
	 * @param errorCode
	 *            A short error code identifying the error.
	 * @param detail
	 *            Additional error information.
	 */
	public ApiException(int code, ErrorCode errorCode, String detail) {
		this.code = code;
		this.errorCode = errorCode;
		this.detail = detail;
	}

	/**
	 * 
	 * Constructor.
	 * 
	 * @param code
	 *            Status code.
	 * @param errorcode
	 *            A short error code identifying the error.
	 * @param detail
	 *            Additional error information.
	 * @param request
	 *            JSONObject of the corresponding request.
	 */
	public ApiException(int code, String errorcode, String detail,
			JSONObject request) {
		this.code = code;
		// valueOf throws IllegalArgumentException for a name not declared in ErrorCode, so such a
		// code never becomes an ApiException.
		this.errorCode = ErrorCode.valueOf(errorcode);
		this.detail = detail;
		this.request = request;
	}

	/**
	 * 
	 * Constructor.
	 * 
	 * @param errorCode
	 *            A short error code identifying the error.
	 * @param detail
	 *            Additional error information.
	 */
	public ApiException(ErrorCode errorCode, String detail) {
		// code keeps its default of -1 here, so toString prints it as a -1 prefix.
		this.errorCode = errorCode;
		this.detail = detail;
	}

	public final ErrorCode getErrorCode() {
		return this.errorCode;
	}

	public final JSONObject getRequest() {
		return this.request;
	}

	/**
	 * The error details
	 */
	public final String getMessage() {
		// getMessage and toString share one format, e.g. code 403 with Forbidden and detail "x"
		// gives "403: Forbidden - x".
		return toString();
	}

	/**
	 * The error code as a descriptive string and the error details containing
	 * additional information.
	 */
	public final String toString() {
		return this.code + ": " + this.errorCode + " - " + this.detail;
	}
}
