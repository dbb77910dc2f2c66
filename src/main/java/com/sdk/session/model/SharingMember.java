package com.sdk.session.model;

import a.b.b;
import a.b.c;

public final class SharingMember extends UserInfo {   
	private Role role;
	
	public SharingMember(c sharing) throws b    {
		super(sharing);
		// The role text must equal a Role name exactly; any other text throws
		// IllegalArgumentException.
		this.role = Enum.valueOf(Role.class, sharing.f("role"));
	}	
	   
	public final String toString() {
		return super.toString() + ", role = " + this.role.toString();
	}
}
