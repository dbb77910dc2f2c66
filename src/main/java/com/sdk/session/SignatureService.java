/*
 * Service with no operations; ApiClient.init constructs it and discards the instance.
 */
package com.sdk.session;

final class SignatureService extends BaseService {
    protected SignatureService() {
    }
}
