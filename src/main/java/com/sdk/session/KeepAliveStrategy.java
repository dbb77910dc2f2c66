package com.sdk.session;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * 
 * This enables us to explicitly set the Keep-Alive time.
 * 
 *
 */
final class KeepAliveStrategy implements
        ConnectionKeepAliveStrategy {

    /* (non-Javadoc)
     * @see org.apache.http.conn.ConnectionKeepAliveStrategy
     * #getKeepAliveDuration(org.apache.http.HttpResponse,
     *  org.apache.http.protocol.HttpContext) {@inheritDoc}
     */
    @Override
    public final long getKeepAliveDuration(final HttpResponse response,
            final HttpContext context) {
        // The duration is in milliseconds and ignores the response, so idle pooled connections are
        // kept for only 115 ms.
        return 115;
    }
}
