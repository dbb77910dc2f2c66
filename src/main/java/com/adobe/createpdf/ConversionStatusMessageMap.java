/*
 * Maps four conversion statuses to string resource ids for their labels;
 * FileUtils.getStatusMessageId returns null for any other status.
 */
package com.adobe.createpdf;

import java.util.WeakHashMap;

final class ConversionStatusMessageMap extends WeakHashMap {
	ConversionStatusMessageMap() {
		this.put(ConversionStatus.QUEUED, Integer.valueOf(R.string.queued));
		this.put(ConversionStatus.UPLOADING_CONVERTING, Integer.valueOf(R.string.converting));
		this.put(ConversionStatus.DOWNLOADING, Integer.valueOf(R.string.downloading));
		this.put(ConversionStatus.FAILED, Integer.valueOf(R.string.failed));
	}
}
