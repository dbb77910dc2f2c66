package com.sdk.session.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The FileMetadata class represents a single file.
 */
public final class FileMetadata {
	/**
	 *The file Id.
	 */
	private String id;
	/**
	 * The file name.
	 */
	private String name;
	/**
	 * The file MIME type.
	 */
	private String type;
	/**
	 * The Date when the file was created.
	 */
	private Date createDate;
	/**
	 * The Date when the file was last modified.
	 */
	private Date modifyDate;
	/**
	 * The size of the file.
	 */
	private int logicalSize;
	/**
	 * The current version of the  file.
	 */
	private int version;
	/**
	 * A SharingList object that enumerates the users of the file and their roles.
	 */
	private SharingList sharingList;

	/**
	 * Constructs a FileMetadata object from a JSON response object.
	 */

	public FileMetadata(JSONObject response) throws ApiException {
		// Both failure kinds are rethrown as ApiException, so callers handle a single exception
		// type for a malformed file record.
		try {
			JSONObject f;
			/**
			 * Get file JSON object
			 */
			if (response.has("file"))
				f = response.getJSONObject("file");
			else
				/**
				 * If not exists, get the object directly
				 */
				f = response;
			/**
			 * Parse file's attributes
			 */
			this.id = f.getString("id");
			// Only id is read with no check; name, type and both dates stay null, and size and
			// version stay -1, when their check is false.
			this.name = f.has("name") ? f.getString("name") : null;
			this.type = f.has("type") ? f.getString("type") : null;
			if (f.has("preview")) {
				@SuppressWarnings("unused")
				String preview = f.getString("preview");
			}
			// The pattern has no zone field, and the server's times are in UTC; a value like
			// 2012-05-01T10:20:30 parses, and an unparseable one ends as ClientError.
			SimpleDateFormat utcDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			this.createDate = f.has("createDate") ? utcDateFormat.parse(f
					.getString("createDate")) : null;
			this.modifyDate = f.has("modifyDate") ? utcDateFormat.parse(f
					.getString("modifyDate")) : null;
			// -1 is kept when the check is false, so callers must read -1 as an unknown size or
			// version.
			this.logicalSize = f.has("logicalSize") ? f.getInt("logicalSize") : -1;
			this.version = f.has("version") ? f.getInt("version") : -1;

			this.sharingList = f.has("sharingList") ? new SharingList(f
					.getJSONObject("sharingList")) : null;
		} catch (ParseException e) {
			throw new ApiException(ErrorCode.ClientError,
					"Date parse exception: " + e);
		} catch (JSONException jsonex) {
			Log.e("JSONException", jsonex.toString());
			throw new ApiException(ErrorCode.ClientJSONException,
					jsonex.toString());
		}
	}
	
	public final String getId() {
		return id;
	}

	public final String toString() {
		return "ID = " + this.id + ", " + "name = " + this.name + ", "
				+ "type = " + this.type + ", " + "createDate = "
				+ this.createDate + ", " + "modifyDate = " + this.modifyDate
				+ ", " + "logicalSize = " + this.logicalSize + ", "
				+ "version = " + this.version + "sharingList = "
				+ this.sharingList;
	}
}
