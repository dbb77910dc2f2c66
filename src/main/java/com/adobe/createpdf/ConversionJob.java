package com.adobe.createpdf;

/**
 * Interface for conversion jobs.
 */
interface ConversionJob {
	/**
	 * @return - the ticket value for the job.
	 */
	String getTicket();

	/**
	 * Sets the error for the conversion job.
	 *
	 * @param err
	 *            - the error encountered.
	 */
	void setError(DownloadError err);

	/**
	 * The status for the job.
	 */
	ConversionOutcome getStatus();

	/**
	 * True if the job is done and doesn't need any other action.
	 */
	boolean isDone();

	/**
	 * Returns the parent conversion job.
	 */
	ConversionJob getParent();
}
