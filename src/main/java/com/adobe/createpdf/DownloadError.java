package com.adobe.createpdf;

/**
 * Defines the various error conditions that can be encountered during download
 */
enum DownloadError {
	/**
	 * This is the only value; ConversionJob.setError takes it.
	 */
	InvalidTicketEncounteredWhileDownloading
}
