package com.adobe.createpdf;

/**
 * Defines the possible outcomes of a conversion job
 */
enum ConversionOutcome {
	/**
	 * ConversionJob.getStatus returns these. Reordering them changes their ordinals.
	 */
	SUCCESS,
	CANCEL,
	FAILURE;
}
