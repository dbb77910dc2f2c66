/*
 * Builds a multipart body: a UTF-8 text part named request from the string and a binary part named
 * file from the file. A null argument leaves its part out.
 */
package com.sdk.session.model;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * FileUploadParams encapsulates the binary data and the request parameters of a
 * multipart request.
 */
public class FileUploadParams extends MultipartEntity {

	public FileUploadParams(String request, File file) {
		if (request != null) {
			StringBody part = null;
			try {
				part = new StringBody(request, Charset.forName("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				assert false;
			}
			addPart("request", part);
		}
		if (file != null) {
			// The sent file name is a fixed base plus the lowercased text after the last dot of
			// the absolute path, so /tmp/Report.PDF goes out as a.pdf and a path without a dot as
			// plain a.
			String name = file.getAbsolutePath();
            String extension = "";
            if (name == null) extension = "";
            else {
                int lastDot = name.lastIndexOf('.');
                if (lastDot == -1) extension = "";
                else extension = name.substring(lastDot + 1).toLowerCase();
            }
            String f = extension.equals("") ? "a" : "a." + extension;
			FileBody part = new FileBody(file, f,
					"application/octet-stream", "UTF-8");
			addPart("file", part);
		}

	}
}
