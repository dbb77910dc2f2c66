package com.sdk.session;

import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.ServerSession;

/**
 * Ends sessions on the server.
 * 
 */
public final class LogoutService extends BaseService {
    protected LogoutService(){
    }

    /**
     * @param session session to end.
     */
    public final void logout(final ServerSession session) {
         // Sends DELETE "/sessions"; callApi then clears the session's tickets.
         callApi(session, HttpMethod.DELETE, "/sessions", null);
    }
}
