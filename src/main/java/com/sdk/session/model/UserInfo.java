package com.sdk.session.model;

import a.b.b;
import a.b.c;

public class UserInfo {
	private String displayName;
	private String email;
	private String userId;	
	
	public UserInfo(c user) throws b    {
		// userID and email are read with no check; displayName stays null when its check is false.
		this.userId = user.f("userID");
		this.email = user.f("email");     
		this.displayName = user.g("displayName") ? user
				.f("displayName") : null;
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
