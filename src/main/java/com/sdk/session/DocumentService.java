/*
 * Service with no operations; ApiClient.init constructs it and discards the instance.
 */
package com.sdk.session;

public final class DocumentService extends BaseService {
    protected DocumentService() {
    }
}
