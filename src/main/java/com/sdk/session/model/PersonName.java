package com.sdk.session.model;

import a.b.b;
import a.b.c;

public final class PersonName {
	public PersonName() {
	}
	
	/**
	 * Both fields are read and then dropped, so the object keeps no state.
	 */
	public PersonName(c name) throws b {
		@SuppressWarnings("unused")
		String firstName = name.f("firstName");
		@SuppressWarnings("unused")
		String lastName = name.f("lastName");
		
	}
	
}
