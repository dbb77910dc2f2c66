/*
 * Reads a user from JSON: userID and email are required and throw JSONException if absent, while
 * displayName is optional and left null.
 */
package com.sdk.session.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String displayName;
	private String email;
	private String userId;	
	
	public UserInfo(JSONObject user) throws JSONException    {
		this.userId = user.getString("userID");
		this.email = user.getString("email");     
		this.displayName = user.has("displayName") ? user
				.getString("displayName") : null;
	}
	
    public final String getUserId() {
        return this.userId;
    }
    
	public String toString() {
		return "userID = " + this.userId + ", " + "email "
		+ this.email + ", " + "displayName = "
		+ this.displayName ;
		
	}
}
