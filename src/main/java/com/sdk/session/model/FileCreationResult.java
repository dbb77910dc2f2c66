package com.sdk.session.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FileCreationResult objects represents that returned value when we create a file 
 *
 */
public final class FileCreationResult {
	

	/**
	 * The FileMetadata object of created files
	 */
	private FileMetadata file;
	/**
	 * The list of created files
	 */
	private String createdList;
	
	/**
	 * Constructs an new instance
	 * 
	 * @param response
	 *            The result of FileCreate
	 */
	public FileCreationResult(JSONObject response) throws ApiException {
			// Any JSON error from either read becomes ClientJSONException, while an ApiException
			// thrown by FileMetadata passes through unchanged.
			try {
				/**
				 * Parses the JSON tree
				 */
				
				this.file = new FileMetadata(response.getJSONObject("file"));
				this.createdList = response.getString("createdList");
			} catch (JSONException jsonex) {
				Log.e("JSONException", jsonex.toString());
				throw new ApiException(ErrorCode.ClientJSONException,
						jsonex.toString());
			}
		}
	
	/**
	 * Get the FileMetadata object
	 */
	public final FileMetadata getFile() {
		return this.file;
	}
	
	/**
	 * Describes the created list and the file
	 */
	public final String toString() {
		return "createdList = " + this.createdList + ", "
		+ "file = " + this.file;
	}
	
}
