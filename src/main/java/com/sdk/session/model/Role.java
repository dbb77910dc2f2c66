package com.sdk.session.model;

/**
 * Values that represent a role that can be applied to users.
 */
public enum Role {
	/**
	 * SharingMember maps role text to these by exact, case-sensitive name, so renaming a constant
	 * breaks that mapping.
	 */
	Owner,
	Editor,
	Contributor,
	Commenter,
	Reader,
	PrivateReader,
	Anonymous,
	None
}
