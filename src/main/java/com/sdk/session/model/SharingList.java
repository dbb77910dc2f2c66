/*
 * Parses a sharing list JSON object into its members, which it keeps in a map keyed by user ID, in
 * array order.
 */
package com.sdk.session.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SharingList {
	private Map roles;

	public SharingList(JSONObject sharingList) throws JSONException {
		int nRoles;
		// getBoolean throws JSONException when either flag is missing or not a boolean, so both
		// keys are required.
		sharingList.getBoolean("allowResharing");
		sharingList.getBoolean("isOpenAccess");
		String workspaceId = sharingList.has("workspaceID") ? sharingList
				.getString("workspaceID") : null;
		JSONArray r;
		this.roles = new LinkedHashMap();
		r = sharingList.getJSONArray("roles");
		nRoles = r.length();
		for (int i = 0; i < nRoles; i++) {
			Object obj = r.get(i);
			if (obj instanceof JSONObject) {
				JSONObject role = (JSONObject) obj;
				SharingMember sm = new SharingMember(role);
				// A repeated user ID replaces the earlier member but keeps that member's first
				// position in the LinkedHashMap.
				this.roles.put(sm.getUserId(), sm);
			} else
				throw new JSONException("JSONArray[" + i
						+ "] is not a JSONObject.");
		}
	}
}
