package com.sdk.session.model;

import a.b.a_2;
import a.b.b;
import a.b.c;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SharingList {
	private Map roles;

	public SharingList(c sharingList) throws b {
		int nRoles;
		sharingList.a("allowResharing");
		sharingList.a("isOpenAccess");
		String workspaceId = sharingList.g("workspaceID") ? sharingList
				.f("workspaceID") : null;
		a_2 r;
		// LinkedHashMap keeps the server's order; a repeated userID keeps its first position but
		// holds the later member.
		this.roles = new LinkedHashMap();
		r = sharingList.c("roles");
		nRoles = r.a();
		// A single entry that is not an object aborts the whole list.
		for (int i = 0; i < nRoles; i++) {
			Object obj = r.a(i);
			if (obj instanceof c) {
				c role = (c) obj;
				SharingMember sm = new SharingMember(role);
				this.roles.put(sm.getUserId(), sm);
			} else
				throw new b("JSONArray[" + i
						+ "] is not a JSONObject.");
		}
	}
}
