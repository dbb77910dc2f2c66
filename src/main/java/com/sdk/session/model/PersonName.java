/*
 * Checks that a JSON name object holds firstName and lastName; if either key is missing, getString
 * throws JSONException.
 */
package com.sdk.session.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersonName {
	public PersonName() {
	}
	
	public PersonName(JSONObject name) throws JSONException {
		@SuppressWarnings("unused")
		String firstName = name.getString("firstName");
		@SuppressWarnings("unused")
		String lastName = name.getString("lastName");
		
	}
	
}
