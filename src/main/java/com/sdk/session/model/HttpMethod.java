package com.sdk.session.model;

/**
 * Enumeration of supported http methods
 */
public enum HttpMethod {
	/**
	 * Indicates the POST method
	 */
	POST("POST"),
	/**
	 * Indicates the GET method
	 */
	GET("GET"),
	/**
	 * Indicates the DELETE method
	 */
	DELETE("DELETE");
	/**
	 * The description of the method
	 */
	private String value;

	/**
	 * Constructs a new instance
	 * 
	 * @param value
	 *            The description of the method
	 */
	HttpMethod(String value) {
		// toString returns this uppercase text, so the value can serve directly as an HTTP verb.
		this.value = value;
	}

	/**
	 * Gets the description of the method
	 */
	public final String toString() {
		return value;
	}
}
