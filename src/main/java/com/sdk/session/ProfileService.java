package com.sdk.session;

/**
 * Profile service; it has no operations.
 */
final class ProfileService extends BaseService {
    
    /** Default Constructor. */
    protected ProfileService(){
    }
}
