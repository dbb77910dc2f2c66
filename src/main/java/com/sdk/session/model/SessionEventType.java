package com.sdk.session.model;

/**
 * Types of session events.
 */
public enum SessionEventType {
	/**
	 * Occurs when the auth token changes.
	 */
	AUTH_TOKEN,
	/**
	 * Occurs when the server address changes.
	 */
	SERVERS,
	/**
	 * Occurs when the tickets change.
	 */
	TICKETS
}
