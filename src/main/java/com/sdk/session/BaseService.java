package com.sdk.session;

import android.util.Log;

import com.sdk.session.model.ApiException;
import com.sdk.session.model.ErrorCode;
import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.PersonName;
import com.sdk.session.model.ServerSession;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * The parent class for the Service classes.
 * Provides the basic methods needed to send HTTP requests and read the
 * responses.
 */
abstract class BaseService {
    
    /**
     * Content type of POST bodies.
     */
    private String contentType = "application/json";
    
    /**
     * @param statusCode HTTP status code.
     * @param responseJson parsed response.
     * @throws ApiException when the status is not ok.
     */
    private static void checkStatus(final int statusCode,
            final JSONObject responseJson) throws ApiException {
        // Returns only when status equals ErrorCode.ok and the HTTP code is exactly 200; 201 with
        // ok still throws.
        try {
            final String status = responseJson.getString("status");
            if ((ErrorCode.ok.toString().equals(status))
                    && (HttpStatus.SC_OK == statusCode)) {
                // everything is fine
            } else {
                // WebServiceException
                throw new ApiException(statusCode, status,
                        responseJson.optString("errorDetail"), responseJson);
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.toString());
            // A parse failure is reported as ClientJSONException, not as a server error.
            throw new ApiException(ErrorCode.ClientJSONException, e.toString());
        }
    }


    /**
     * Copies the tokens, tickets and servers of a response into the session.
     * 
     * @param session session to update, may be null.
     * @param json parsed response.
     * @throws JSONException on malformed JSON.
     */
    private static void applySessionData(final ServerSession session, final JSONObject json) throws JSONException {
        // A null session leaves nothing to update, and the response is still returned to the
        // caller.
        if (null != session) {
            
            /*
             * Populate the session object(s) from a JSON object.
             */
            if (json.has("authToken")) {
                session.setAuthToken(json.getString("authToken"));
            }

            if (json.has("ticket")) {
                session.setTickets(json.getString("ticket"),
                        json.getString("downloadTicket"));
            }
            if (json.has("server")) {
                session.setServers(
                        json.getString("server") + "/webservices",
                        json.getString("downloadServer"));
            }
            
            if (json.has("tou")) {
                final JSONArray affirmationIds = json.getJSONObject("tou").getJSONArray("ids");
               
                String[] ids = new String[affirmationIds.length()];
                for (int indexNum = 0; indexNum < affirmationIds.length(); indexNum++) {
                    ids[indexNum] = affirmationIds.get(indexNum).toString();
                }
            }
            
            if (json.has("profile")) {
                final JSONObject profile = json.getJSONObject("profile");
                new PersonName(profile);
            }
        }
    }
    
    /**
     * Executes the request on a separate thread and waits for the response.
     * When logging in the session is null and the request is signed;
     * otherwise the session ticket is used.
     * 
     * @param session contains download, building, and properties information.
     * @param request type object from org.apache.httpclient..
     * @param call type of method HTTP GET, POST..
     * @param requestUrl URL of the request.
     * @return response the object that is returned from the HTTP call, or null.
     */
    private HttpResponse executeRequest(
            final ServerSession session,
            final HttpUriRequest request,
            final HttpMethod call, 
            final String requestUrl) {
        // Any throwable, including a checked ApiException, leaves through sneakyThrow without
        // being declared.
        try {
            // Computed before registering the request, so a signing failure never reaches the
            // request thread.
            final String authHeader = getSession().getAuthHeader(session, call, requestUrl);
            
            // Only the AdobeAuth form is put on the request as a header here.
            if (getSession().isAdobeAuth()) {
                    request.setHeader("Authorization", authHeader);
            }

            final RequestThread requestThread = new RequestThread(this);
            
            // Checking the cancel flag and registering the request under one lock means a cancel
            // cannot fall between the two steps.
            synchronized (SessionState.getInstance().lock) {

                // A cancel requested before the request was registered ends here.
                if (SessionState.getInstance().isCancelled()) {
                    
                    // Cleared so that the cancel affects only this one request.
                    SessionState.getInstance().setCancelled(false);
                    throw new ApiException(ErrorCode.ClientError,
                            "Cancelled - " + requestUrl);
                }

                SessionState.getInstance().setCurrentRequest(request);
                // run() also takes this lock first, so it cannot read the current request before
                // this block ends.
                requestThread.start();
                SessionState.getInstance().notifyWaiters();
            }
            
            try {
                // This will wait for response from REST call.
                requestThread.join();
            } catch (InterruptedException e) {
                // An interrupt ends the request as a cancel does, and stays set for the caller.
                request.abort();
                requestThread.join();
                Thread.currentThread().interrupt();
            }
            // A request that failed, and was not aborted, reports its own cause.
            if (null != requestThread.error && !request.isAborted()) {
                throw new ApiException(ErrorCode.ClientError, requestThread.error.toString());
            }

            // Read from shared state after the thread ends. It is null when the request was
            // aborted.
            return SessionState.getInstance().getCurrentResponse();
        } catch (Throwable thrown) {
            throw BaseService.<RuntimeException>sneakyThrow(thrown);
        }
    }
    
    /**
     * This method will perform an HTTP request to Server.
     * 
     * @param session ServerSession with server/user information.
     * @param request request to execute.
     * @param call HttpMethod structure.
     * @param requestUrl URL of the request.
     * @return responseJson an object with server request response.
     */
    protected JSONObject sendRequest(final ServerSession session,
            final HttpUriRequest request,
            final HttpMethod call, final String requestUrl) {
        try {
            final HttpResponse response = executeRequest(session, request, call,
                    requestUrl);

            // A null response is an aborted request, reported as cancelled.
            if (null == response) {
                throw new ApiException(ErrorCode.ClientError, "Cancelled - "
                        + requestUrl);
            }
            
            final int status = response.getStatusLine().getStatusCode();
            String responseString = null;
            try {
                // BasicResponseHandler throws HttpResponseException for status 300 or higher, so
                // such responses fail here before any parsing.
                responseString = new BasicResponseHandler().handleResponse(response);
            } catch (HttpResponseException e) {
                Log.e("HttpResponseException", e.toString());
                // The handler leaves the body of such a response unread, which holds its connection.
                response.getEntity().consumeContent();
                throw new ApiException(ErrorCode.ClientError, e.toString());
            } catch (IOException e) {
                Log.e("IOException", e.toString());
                throw new ApiException(ErrorCode.ClientError, e.toString());
            }

            // A response without a Content-Type header throws NullPointerException here.
            final String contentTyp = response.getFirstHeader("Content-Type")
                    .getValue();

            JSONObject responseJson = null;
            try {
                // Prefix match, so "application/json; charset=UTF-8" is accepted.
                if (contentTyp.startsWith("application/xml")) {
                    responseJson = XML.toJSONObject(responseString);
                } else if (contentTyp.startsWith("application/json")) {
                    
                    responseJson = new JSONObject(responseString);
                } else {
                    throw new ApiException(ErrorCode.Unknown, "Invalid content type: "
                            + contentTyp);
                }
                
                // The status is checked before session data is copied, so a failed response never
                // changes the session.
                checkStatus(status, responseJson);
                applySessionData(session, responseJson);
            } catch (JSONException e) {
                Log.e("JSONException", e.toString());
                throw new ApiException(ErrorCode.ClientJSONException, e.toString());
            }
            
            return responseJson;
        } catch (Throwable thrown) {
            throw BaseService.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Getter method for the value of session store.
     * @return a session object.
     */
    public SessionState getSession() {
            return SessionState.getInstance();
    }
    
    /**
     * Executes a download request and returns the response body.
     * @param request request to execute.
     * @return stream of the response body.
     */
    protected final InputStream download(final HttpUriRequest request) {
        // Unlike sendRequest, no Authorization header is set; the URL has to carry its own
        // credential.
        try {
            InputStream result = null;
            final RequestThread requestThread = new RequestThread(this);
            synchronized (SessionState.getInstance().lock) {
                if (SessionState.getInstance().isCancelled()) {
                    
                    SessionState.getInstance().setCancelled(false);
                    throw new ApiException(ErrorCode.ClientError,
                            "Cancelled - " + "Downloading");
                }
                
                // Starting before registering is harmless: run() blocks on the lock until this
                // block has set the request.
                requestThread.start();
                SessionState.getInstance().setCurrentRequest(request);
                SessionState.getInstance().notifyWaiters();
            }

            try {
                requestThread.join();
            } catch (InterruptedException e) {
                request.abort();
                requestThread.join();
                Thread.currentThread().interrupt();
            }
            if (null != requestThread.error && !request.isAborted()) {
                throw new ApiException(ErrorCode.ClientError, requestThread.error.toString());
            }

            final HttpResponse response = SessionState.getInstance().getCurrentResponse();
            if (null == response) {
                throw new ApiException(ErrorCode.ClientError, "Cancelled - "
                        + "Downloading");
            }
            
            final int status = response.getStatusLine().getStatusCode();

            final String contentType = response.getFirstHeader("Content-Type")
                    .getValue();
            
            final BasicResponseHandler responseHandler = new BasicResponseHandler();
            String responseString = null;
            // Only JSON bodies are read and status-checked; other content types go straight to the
            // status range test. A JSON body is kept, so that a 2xx one can still be returned.
            if (contentType.startsWith("application/json")) {
                
                try {
                    response.setEntity(new BufferedHttpEntity(response.getEntity()));
                    responseString = responseHandler.handleResponse(response);
                } catch (HttpResponseException e) {
                    Log.e("HttpResponseException", e.toString());
                    throw new ApiException(ErrorCode.ClientError, e.toString());
                } catch (IOException e) {
                    Log.e("IOException", e.toString());
                    throw new ApiException(ErrorCode.ClientError, e.toString());
                }

                // A JSON response carries a status that is checked.
                try {
                    checkStatus(status, new JSONObject(responseString));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    throw new ApiException(ErrorCode.Unknown, e.toString());
                }
            }

            // Any 2xx passes, 200 through 299, so 206 is accepted. The caller must close the
            // stream so the pooled connection is released.
            if ((HttpStatus.SC_OK <= status)
                    && (status < HttpStatus.SC_MULTIPLE_CHOICES)) {
                
                try {
                    result = response.getEntity().getContent();
                } catch (IllegalStateException e) {
                    Log.e("IllegalStateExceptionException", e.toString());
                    throw new ApiException(ErrorCode.Unknown, e.toString());
                } catch (IOException e) {
                    Log.e("IOException", e.toString());
                    throw new ApiException(ErrorCode.Unknown, e.toString());
                }
            } else {
                // The body is read to its end, so that the pooled connection is released.
                response.getEntity().consumeContent();
                throw new ApiException(status, ErrorCode.Unknown,
                        response.toString());
            }

            return result;
        } catch (Throwable thrown) {
            throw BaseService.<RuntimeException>sneakyThrow(thrown);
        }
    }
    
    /**
     * @param session session supplying the download server.
     * @param urlPart path appended to the download server.
     * @return download server URL with the path appended.
     */
    public String buildUrl(final ServerSession session, final String urlPart){
        // Uses the session's download server, unlike getSession().buildUrl, which uses the API
        // server.
        return SessionState.buildBaseUrl(session, urlPart);
    }

    /**
     * Creates the request for the given HttpMethod and sets its properties.
     * @param session session supplying the server, may be null.
     * @param call for the HTTP call (GET, POST etc).
     * @param urlPart path of the call.
     * @param postParams The POST parameters put into the request.
     * @return request HttpUriRequest request, or null for other methods.
    */
    protected HttpUriRequest createRequest(
            final ServerSession session,
            final HttpMethod call, final String urlPart,
            final JSONObject postParams) {
    
       // Uses the session's server, or the configured server URL when session is null.
       final String requestUrl = getSession().buildUrl(session, urlPart);
       
       HttpUriRequest request = null;
       if (HttpMethod.GET.equals(call)) {
           request = new HttpGet(requestUrl);
       } else if (HttpMethod.POST.equals(call)) {
           final HttpPost postRequest = new HttpPost(requestUrl);
           // Only POST requests get a content type header.
           postRequest.setHeader("Content-Type", contentType);

           if (null != postParams) {
               // The body is encoded with the platform default charset.
               postRequest.setEntity(new ByteArrayEntity(postParams.toString()
                       .getBytes()));
           }

           request = postRequest;
       } else if (HttpMethod.DELETE.equals(call)) {
           request = new HttpDelete(requestUrl);
       }
             
       // Null for any method other than GET, POST or DELETE.
       return request;
    }

    /**
     * Creates and sends a request.
     * 
     * @param session contains download, building, and properties information.
     * @param call for the HTTP call (GET, POST etc).
     * @param urlPart path of the call.
     * @param postParams The POST parameters when this could be null.
     * @return responseJson the object that is returned from the HTTP call.
    */
    protected final JSONObject callApi(final ServerSession session,
            final HttpMethod call, final String urlPart,
            final JSONObject postParams) {
        
        // Overridable; SessionService widens it to public.
        HttpUriRequest request = createRequest(session, call, urlPart, postParams);
        
        // The URL is rebuilt from the same inputs, so the signature covers the same URL the
        // request uses.
        final JSONObject responseJson = sendRequest(session, request, call,
                getSession().buildUrl(session, urlPart));

        // Runs only after sendRequest has succeeded, so a failed logout keeps the tickets.
        if ((HttpMethod.DELETE.equals(call)) && (urlPart == "/sessions")) {
            // Clears the tickets in case the user wants to login again.
            session.setTickets(null, null);
        }

        return responseJson;
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable leaves unchecked; the return
        // type lets callers write throw.
        throw (T) thrown;
    }

}
