/*
 * Adds a role to the parsed user fields; the role string must match a Role constant exactly, so
 * editor throws IllegalArgumentException.
 */
package com.sdk.session.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharingMember extends UserInfo {   
	private Role role;
	
	public SharingMember(JSONObject sharing) throws JSONException    {
		super(sharing);
		this.role = Enum.valueOf(Role.class, sharing.getString("role"));
	}	
	   
	public final String toString() {
		return super.toString() + ", role = " + this.role.toString();
	}
}
