package com.sdk.session;

import android.util.Log;

import com.sdk.session.model.ApiException;
import com.sdk.session.model.ErrorCode;
import com.sdk.session.model.HttpMethod;
import com.sdk.session.model.ServerSession;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This will send the server details the mobile ID and the required data.
 * 
 */

final class SessionService extends BaseService {

    protected SessionService() {
    }

    /**
     * Only widens access to public; the behaviour is the base class's.
     */
    @Override
    public final JSONObject sendRequest(
                                    final ServerSession session, 
                                    final HttpUriRequest call, 
                                    final HttpMethod method,
                                    final String requestUrl) {
        return super.sendRequest(session, call, method, requestUrl);
    }

    /**
     * Only widens access to public; the behaviour is the base class's.
     */
    @Override
    public final HttpUriRequest createRequest(
            final ServerSession session,
            final HttpMethod call, 
            final String urlPart,
            final JSONObject postParams) {
        return super.createRequest(session, call, urlPart, postParams);
    }

    /**
     * @param mobileId the user passes this in as mobileId
     * @param productName application name sent in the session properties
     * @param productVersion version number 
     * @return serverSession the server session back to user.
     * @throws com.sdk.session.model.ApiException Various exceptions.
     */
    public final ServerSession createSession(
            final String mobileId,
            final String productName,
            final String productVersion) throws ApiException 
    {
        ServerSession serverSession;
        try {
            // Build the body of the session request.
            final JSONObject params = new JSONObject();
            params.put("mobileID", mobileId);
            // The values are inserted verbatim: "App" and "1.0" give <SessionProps appName="App"
            // version="1.0" />.
            params.put("sessionProps", "<SessionProps appName=\"" + productName + "\" version=\"" + productVersion + "\" />");
            // The session starts on the configured server; the response fills in its tickets and
            // servers.
            serverSession = new ServerSession(getSession().getServerUrl());

            // Without a ticket in the session, getAuthHeader signs this request with the client ID
            // and secret.
            callApi(serverSession, HttpMethod.POST, "/sessions", params);

        } catch (JSONException e) {
            Log.e("JSONException", e.toString());
            throw new ApiException(ErrorCode.Unknown, e.toString());
        }
        
        // Reached only when the call succeeded; failures throw from callApi.
        return serverSession;
    }
}
