package com.sdk.session;

import com.sdk.session.model.FileFormat;
import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.ServerSession;

import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

/**
 *
 * Service for downloading and deleting files.
 *
 */
final class FileService extends BaseService {
    /** Default Constructor. */
    protected FileService() {

    }

    /**
     * @param session contains download, building, and properties information.
     * @param fileId to the document/file to grab.
     * @param format for rendition.
     * @return inputStream.
     */
    public final InputStream getFile(
                                final ServerSession session, 
                                final String fileId, 
                                final FileFormat format)
    {
     // For fileId "42" the path is "/webservices/files/42/" followed by the format's string form.
     final String urlPart = "/webservices/files/" + fileId + "/" + format;
     // download sets no Authorization header, so this query ticket is the request's credential; a
     // null session throws NullPointerException.
     final String requestUrl = urlPart + "?ticket=" + session.getDownloadTicket();
     // Resolved against the download server, not the API server.
     final HttpGet getRequest = new HttpGet(buildUrl(session, requestUrl));
     return download(getRequest);
    }

    /**
     * @param session contains download, building, and properties information.
     * @param fileId to the document/file to delete.
     */
    public final void deleteFile(final ServerSession session, final String fileId)
    {
        // Sent to the session's API server, which already ends in "/webservices".
        callApi(session, HttpMethod.DELETE, "/files/" + fileId, null);
    }
    
}
