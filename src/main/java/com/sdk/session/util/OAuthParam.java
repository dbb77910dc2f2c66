/*
 * Holds one percent-encoded OAuth name and value, with a null value becoming empty. Instances
 * order by encoded name and then by value, as the signature base string needs.
 */
package com.sdk.session.util;

/**
 * An OAuthParam class.
 */

final class OAuthParam implements Comparable {

	public String name;
	public String value;

	public OAuthParam(String name, String value) {
		this.name = OAuthSigner.percentEncode(name);
		this.value = value == null ? "" : OAuthSigner.percentEncode(value);
	}
	
	public final int compareTo(Object a) {
		OAuthParam na = (OAuthParam)a;
		int ret = name.compareTo(na.name);
		if (ret == 0) {
			ret = value.compareTo(na.value);
		}
		return ret;
	}
}
