package com.sdk.session;

import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.ServerSession;
import com.sdk.session.util.OAuthSigner;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 
 * Singleton global state for sessions.
 * 
 */
public final class SessionState {
    
    /** Prevents direct instantiation.  */
    private SessionState(){
        // Runs once, at class load, when the user agent is still null; configure later puts the
        // real one on the client's parameters.
        final BasicHttpParams params = new BasicHttpParams();
        
        // Every client request shares these parameters: HTTP/1.1, UTF-8 content, and the timeouts
        // and pool size below.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUserAgent(params, userAgent);

        // The connect timeout is 60000 ms, which is 60 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        // The read timeout is 1200000 ms, which is 20 minutes, so long uploads and conversions can
        // finish.
        HttpConnectionParams.setSoTimeout(params, 1200000);
        
        // At most 20 pooled connections in total, shared by all services.
        ConnManagerParams.setMaxTotalConnections(params, 20);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry
                .register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe manager is needed because each request runs on its own RequestThread.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, params);
        
        // Explicitly set the keep-alive duration.
        ((DefaultHttpClient)httpClient).setKeepAliveStrategy(new KeepAliveStrategy());
    }
    
    /** instance of SessionState. */
    private static SessionState instance = new SessionState();
    
    /** Ticket version used when signing requests. */
    private int ticketVersion = 0;
    
    /** set this to true for AdobeAuth; false for ticket auth. */
    private boolean adobeAuth = true;
    
    /** @return the single instance. */
    public static SessionState getInstance() {
            // Created eagerly at class load, so no locking is needed here.
            return instance;
    }
    
    /**
     * @param session session supplying the download server.
     * @param appPart path appended to the download server.
     * @return download server URL with the path appended.
     */
    public static String buildBaseUrl(final ServerSession session, final String appPart){
        return session.getDownloadServer() + appPart;
    }
    
    /**
     * Builds the authorization value, either from the session ticket or by signing the request.
     * @param session session holding the ticket, may be null
     * @param method HTTP method of the request
     * @param requestUrl URL of the request
     * @return the authorization value
     */
    public final String getAuthHeader(final ServerSession session, final HttpMethod method, final String requestUrl) {
        // A ticket in the session takes precedence. Only when there is none is the request signed
        // with the client ID, the secret and ticketVersion.
        String authorization;
        String ticket = null;
        
        /*
         * Grab the ticket token from the app and use it as authorization.
         */
        if (null != session) {
            ticket = session.getTicket();
        }
        
        // The token was not available create it.
        if (null == ticket) {
            // Uses the values set by configure, so configure must run before the first signed
            // request.
            final OAuthSigner signer = new OAuthSigner(clientId,
                    clientSecret, ticketVersion);
            
            if (adobeAuth) {
                final String authHeader = signer.buildAuthorizationHeader(method.toString(), requestUrl);
                authorization = authHeader;
            } else {
                final String queryString = signer.buildQueryString(method.toString(), requestUrl);
                authorization = queryString;
            }
        } else {
            if (adobeAuth) {
                // For ticket "abc" this gives: AdobeAuth ticket="abc".
                authorization = "AdobeAuth ticket=\"" + ticket + "\"";
            } else {
                // For ticket "abc" this gives: ticket=abc.
                authorization = "ticket=" + ticket;
            }
        }
        
        return authorization;
    }
    
    /**
     * @param server session supplying the server, or null for the configured server URL
     * @param urlPart path appended to the server
     * @return server URL with the path appended
     */
    public final String buildUrl(final ServerSession server, final String urlPart){    
        final String baseUrl;
        if (null == server) {
                baseUrl = serverUrl;
        } else {
                baseUrl = server.getServer();
        }
        
        final StringBuilder result = new StringBuilder().append(baseUrl).append(urlPart);
        return result.toString();
    }
    
    /**
     * @param version ticket version used when signing requests
     */
    public final void setTicketVersion(final int version) {
            ticketVersion = version;
    }
    
    private HttpClient httpClient;
    
    /**
     * @param lastRequestTimeArg start time of the current request
     */
    public final void setLastRequestTime(final long lastRequestTimeArg) {
        // The request-tracking fields are guarded by this instance's monitor, which is separate
        // from the public lock object.
        synchronized (this) {
            lastRequestTime = lastRequestTimeArg;
        }
    }
    
    /**
     * 
     * @param serverUrl server URL.
     * @param clientId client ID.
     * @param clientSecret client secret.
     * @param userAgent user agent.
     */
    public final void configure(final String serverUrl, final String clientId, final String clientSecret, final String userAgent) {
            // These fields are not synchronized, so call configure before any request starts.
            this.serverUrl = serverUrl;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.userAgent = userAgent;
            // The client was built by the constructor before the user agent was known, so its
            // shared parameters are updated here.
            HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
    }
    
    /** Server URL used when no session is given. */
    private String serverUrl;
    
    /** Client ID (API Key). */
    private String clientId;
    
    /** Client Secret. */
    private String clientSecret;
    
    /** User agent of the HTTP requests. */
    private String userAgent;
    
    /**
     * @param responseArg response of the current request
     */
    public final void setCurrentResponse(final HttpResponse responseArg) {
            synchronized (this) {
                currentResponse = responseArg;
            }
    }
    
    /**
     * @param requestArg request to execute
     */
    public final void setCurrentRequest(final HttpUriRequest requestArg) {
            synchronized (this) {
                currentRequest = requestArg;
            }
    }
    
    /**
     * @param cancelledArg whether the next request is cancelled
     */
    public final void setCancelled(final boolean cancelledArg) {
            synchronized (this) {
                cancelled = cancelledArg;
            }
    }
    
    /**
     * Lock guarding the start and cancellation of requests.
     */
    public Object lock = new Object();
    
    /**
     * @return lastRequestTime .
     */
    public final long getLastRequestTime() {
            synchronized (this) {
                    return lastRequestTime;
            }
    }
    
    /**
     * @return activeRequests .
     */
    public final int getActiveRequests() {
            synchronized (this) {
                    return activeRequests;
            }
    }
    
    public final void incrementActiveRequests() {
            synchronized (this) {
                    activeRequests++;
            }
    }
    
    public final void decrementActiveRequests() {
            synchronized (this) {
                    activeRequests--;
            }
    }
    
    /**
     * @return cancelled .
     */
    public final boolean isCancelled() {
            synchronized (this) {
                    return cancelled;
            }
    }
    
    /**
     * Only enters and leaves the monitor of this instance; no thread is signalled.
     */
    public final void notifyWaiters() {
            synchronized (this) {
            }
    }
    
    /**
     * @return currentResponse .
     */
    public final HttpResponse getCurrentResponse() {
            synchronized (this) {
                    return currentResponse;
            }
    }
    
    /**
     * @return currentRequest .
     */
    public final HttpUriRequest getCurrentRequest() {
            synchronized (this) {
                    return currentRequest;
            }
    }
    
    /**
     * Simple getter for adobe auth.
     * @return whether AdobeAuth is used
     */
    public final boolean isAdobeAuth() {
            return adobeAuth;
    }
    
    /**
     * @return server URL information.
     */
    public final String getServerUrl(){
        return this.serverUrl;
    }
    
    /**
     * @return httpClient .
     */
    public final HttpClient getHttpClient() {
            return httpClient;
    }
    
    /**
     * There is a single slot, holding the one request currently registered with the shared state.
     */
    private HttpUriRequest currentRequest = null;

    private HttpResponse currentResponse = null;
    
    /**
     * Start time of the current request in milliseconds; 0 when no request runs.
     */
    private long lastRequestTime = 0;
    
    /**
     * Read and reset when the next request starts, so one cancel refuses exactly one start.
     */
    private boolean cancelled = false;
    
    /**
     * Raised and lowered by RequestThread. Every run increments and decrements once, including an
     * early return.
     */
    private int activeRequests = 0;

}
