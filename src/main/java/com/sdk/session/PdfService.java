/*
 * Sends a file to the session's server at /createpdf in a POST whose entity pairs JSON parameters
 * with the file, then builds a FileCreationResult from the JSON reply. BaseService.sendRequest
 * runs the request, checks the reply status and updates the session. Every failure, ApiException
 * included, leaves createPdf unchecked.
 */
package com.sdk.session;

import android.util.Log;

import com.sdk.session.model.ApiException;
import com.sdk.session.model.ErrorCode;
import com.sdk.session.model.FileCreationResult;
import com.sdk.session.model.FileUploadParams;
import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.ServerSession;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This service is for actual creation of the PDF File
 *
 */
final class PdfService extends BaseService {
        
    /** Default Constructor. */
    protected PdfService(){

    }

    /**
     * @param session session to use
     * @param file file to convert
     * @return fileCreationResult fileCreationResult 
     */	
   public final FileCreationResult createPdf(
                                    final ServerSession session, 
                                    final File file)
    {
        try {
        try {
            final JSONObject params = new JSONObject();
            // org.json removes a key put with a null value, so this and the next line leave params
            // empty, sent as {}.
            params.put("name", null);
            params.remove("sendEmail");
            
            // Checked before buildUrl, which with a null session falls back to the configured
            // server URL; the file check comes after the URL is built and sends nothing.
            if (session == null) {
                throw new ApiException(ErrorCode.InvalidParameter,
                        "Session required");
            }
            
            final String requestUrl = getSession().buildUrl(session, "/createpdf");
            final HttpPost postRequest = new HttpPost(requestUrl);
            // Required field check
            if (file == null) {
                throw new ApiException(ErrorCode.ClientInvalidParameter,
                        "File required");
            }
            
            postRequest.setEntity(new FileUploadParams(
                    params.toString(), file));
           
            final JSONObject responseJson = sendRequest(session, postRequest,
                    HttpMethod.POST, requestUrl);
           
            final FileCreationResult result = new FileCreationResult(
                    responseJson);
           return result;
        }
        catch (JSONException e) {
            Log.e("JSONException", e.toString());
            throw new ApiException(ErrorCode.ClientJSONException, e.toString());
        } 
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as ApiException unchanged, with no throws clause; a
            // JSONException has already been mapped to ClientJSONException.
            throw PdfService.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
   
}
