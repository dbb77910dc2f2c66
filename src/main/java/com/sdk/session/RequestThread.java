package com.sdk.session;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Thread that executes the current request of the session state.
 * 
 */
final class RequestThread extends Thread {

    /**
     * @param ownerObj service that started the thread
     */
    RequestThread(final BaseService ownerObj) {
            this.owner = ownerObj;
    }

    @Override
    /**
     * Executes the current request and stores its response.
     */
    public final void run() {
        final HttpUriRequest httpUriRequest;
        HttpResponse httpResponse = null;
        
        try {
            
            // Waits here until the starter's locked block has registered the request.
            synchronized (SessionState.getInstance().lock) {
                
                httpUriRequest = SessionState.getInstance().getCurrentRequest();
                // Counted before the abort check; the finally block decrements, so the count
                // balances on every exit.
                SessionState.getInstance().incrementActiveRequests();
                
                if (httpUriRequest.isAborted()) {
                    // Not the response of an earlier request.
                    SessionState.getInstance().setCurrentResponse(null);
                    return;
                }
            }

            // Marks the start time just before executing; the finally block resets it to 0.
            SessionState.getInstance().setLastRequestTime(System.currentTimeMillis());
            httpResponse = owner.getSession().getHttpClient().execute(
                    httpUriRequest);

            SessionState.getInstance().setCurrentResponse(httpResponse);
        } catch (Exception e) {
            // Any failure leaves a null response; the failure is kept for the caller to report.
            error = e;
            SessionState.getInstance().setCurrentResponse(null);
        } finally {
            // Cleanup runs on every exit, including the early return for an aborted request.
            synchronized (SessionState.getInstance().lock) {
                SessionState.getInstance().notifyWaiters();
                SessionState.getInstance().setCurrentRequest(null);
                SessionState.getInstance().setLastRequestTime(0);
                SessionState.getInstance().decrementActiveRequests();
            }
        }
    }

    /**
     * Service that started the thread.
     */
    private BaseService owner;

    /**
     * Failure of the request, or null.
     */
    Exception error;
    
}
