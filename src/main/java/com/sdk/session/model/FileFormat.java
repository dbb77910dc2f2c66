package com.sdk.session.model;

/**
 * Supported file formats
 */
public enum FileFormat {
	/**
	 * Source format.
	 */
	SRC("src"),
	/**
	 * PDF file format.
	 */
	PDF("pdf");

	/**
	 * The description of the file format
	 */
	private String value;

	/**
	 * Constructs a new instance
	 * 
	 * @param value
	 *            The description of the file format
	 */
	FileFormat(String value) {
		// toString returns the lowercase text, e.g. PDF prints as pdf, not as the constant's name.
		this.value = value;
	}

	/**
	 * Gets the description of the file format
	 */
	public final String toString() {
		return value;
	}
}
