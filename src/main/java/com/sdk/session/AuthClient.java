package com.sdk.session;

import com.sdk.session.model.ApiException;
import com.sdk.session.model.ServerSession;

/**
 * 
 * Instances of this class provide access to the services.
 * 
 */
public final class AuthClient extends ApiClient {
    
    /** Session service to make the API call for login Service */
    private SessionService sessionService;

    /**
     * setup the connection to the server and initialize the connection to be
     * thread safe.
     * 
     * @param server server URL
     * @param clientId client ID
     * @param clientSecret client secret
     * @param productVersion user agent of the requests
     */
    public AuthClient(final String server, final String clientId,
            final String clientSecret, final String productVersion) {

        // do init prior to constructing services because SessionState
        // variables used when created
    	init(server, clientId, clientSecret, productVersion);
        // Created after init; login is available only through this subclass.
        sessionService = new SessionService();
    }

    /**
     * Creates a session on the server.
     * 
     * @param mobileId the user passes this in as mobileId
     * @param name application name sent in the session properties
     * @param version version number 
     * @return session (ServerSession) return the server session back to user
     * @throws com.sdk.session.model.ApiException Various exceptions.
     */
    public final ServerSession login(final String mobileId, 
                                     final String name, 
                                     final String version)
        throws ApiException {

        // Returns a new session filled from the login response; a failed call throws instead.
        return sessionService.createSession(mobileId, name, version);
    }

    /**
     * Ends the session on the server and clears its tickets.
     * 
     * @param session has all the information needed for server/session details
     */
    @Override
    public final void logout(final ServerSession session) {
        // Same call as the base class; callApi clears the session tickets after the DELETE
        // succeeds.
        logoutService.logout(session);
    }

}
