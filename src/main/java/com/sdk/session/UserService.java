package com.sdk.session;

/**
 *
 * User service; it has no operations.
 */
public final class UserService extends BaseService {
    
    /** Default Constructor. */
    protected UserService(){
    }
}
