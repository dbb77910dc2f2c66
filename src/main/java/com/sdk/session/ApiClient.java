package com.sdk.session;

import com.sdk.session.model.FileCreationResult;
import com.sdk.session.model.FileFormat;
import com.sdk.session.model.ServerSession;

import java.io.File;
import java.io.InputStream;

/**
 * 
 * Base object
 * 
 */
public class ApiClient {
        
    /** Service used to end sessions. */
    protected LogoutService logoutService;

    /** Service that converts a file to a PDF file. */
    private PdfService pdfService;
    
    /** Service object used to process a file. */
    private FileService fileService;
    
    /** Default class constructor. */
    protected ApiClient (){
    }
    
    /**
     * @param session session to use
     * @param file file to convert
     * @return result of the conversion
     */
    public final FileCreationResult createPdf(
            final ServerSession session, final File file)
    {
        // pdfService is assigned only in init, so this throws NullPointerException if init has not
        // run.
        return pdfService.createPdf(session, file);
    }
    
    /**
     * @param session session to use
     * @param fileId id of the file
     * @param format conversion
     * @return stream of the file content
     */
    public final InputStream downloadFile(
            final ServerSession session, final String fileId, final FileFormat format)
    {
        // fileService is assigned only in init; the caller owns and must close the returned
        // stream.
        return fileService.getFile(session, fileId, format);
    }
    
    /**
     * @param session session to end
     */
    public void logout(final ServerSession session) {
        // Protected field, so subclasses such as AuthClient reach the same instance.
        logoutService.logout(session);
    }
    
    /**
     * @param session session to use
     * @param documentId id of the file to delete
     */
    public final void deleteFile(final ServerSession session, final String documentId)
    {
        fileService.deleteFile(session, documentId);
    }
    
    /**
     * @param server server URL
     * @param clientId client ID
     * @param clientSecret client secret
     * @param userAgent user agent
     */
    protected final void init(final String server, final String clientId,
            final String clientSecret, final String userAgent) {
    
        // The shared state is configured before any service is created, so every service sees the
        // server and credentials.
        SessionState.getInstance().configure(server, clientId, clientSecret,
                userAgent);

        // Only the file, logout and PDF services are kept in fields.
        fileService = new FileService();
        new ProfileService();
        logoutService = new LogoutService();
        new UserService();
        pdfService = new PdfService();
        new SignatureService();
        new DocumentService();        
    }
}
