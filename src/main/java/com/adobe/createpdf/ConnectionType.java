package com.adobe.createpdf;

/**
 * isNetworkConnected gives any value other than the first two the roaming test.
 */
public enum ConnectionType {
	/**
	 * A network connection is available or being established
	 */
	CONNECTED_CONNECTING,
	/**
	 * A network connection is established
	 */
	CONNECTED,
	/**
	 * A network connection is available or being established while roaming
	 */
	ROAMING
}
