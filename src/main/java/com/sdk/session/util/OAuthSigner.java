/*
 * Signs requests with OAuth 1.0 HMAC-SHA256 and the consumer secret. The constructor fixes the
 * key, method, timestamp, nonce and version in oauthParams and copies them, encoded, into pairs.
 * Each builder call runs addSignature first, which adds the endpoint's query parameters to pairs,
 * sorts and signs them, and stores oauth_signature; the builder then renders oauthParams.
 * Timestamp and nonce are set once, so every output of one instance carries the same values.
 */
package com.sdk.session.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An OAuth SIgner object.
 */
public final class OAuthSigner {
	/**
	 * The OAuth parameters.
	 */
	private List pairs;
	/**
	 * The HashMap of OAuth signed.
	 */
	private Map oauthParams;
	/**
	 * The consumer secret.
	 */
	private String consumerSecret;

	/**
	 * Constructor.
	 * 
	 * @param consumerKey
	 *            The consumer key.
	 * @param consumerSecret
	 *            The consumer secret.
	 * @param timeOffset
	 *            The timestamp offset.
	 */
	public OAuthSigner(String consumerKey, String consumerSecret, int timeOffset) {
		this.pairs = new ArrayList();
		this.oauthParams = new HashMap();
		this.oauthParams.put("oauth_consumer_key", consumerKey);
		this.oauthParams.put("oauth_signature_method", "HMAC-SHA256");
		// The timestamp is whole seconds since the epoch plus timeOffset; for example, 5,000,999
		// ms with an offset of 30 gives 5030.
		this.oauthParams.put("oauth_timestamp", String
				.valueOf((System.currentTimeMillis() / 1000L) + timeOffset));
		this.oauthParams.put("oauth_nonce", generateNonce());
		this.oauthParams.put("oauth_version", "1.0");
		// pairs feeds the signature base string, while oauthParams is what gets rendered; entries
		// added to oauthParams later are not copied into pairs.
		Iterator iterator = this.oauthParams.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			this.pairs.add(new OAuthParam((String) entry.getKey(),
					(String) entry.getValue()));
		}
		this.consumerSecret = consumerSecret;
	}

	/**
	 * 
	 * @return Generate a token value once: nonce.
	 */
	private static String generateNonce() {
		byte[] nonce = new byte[16];
		/**
		 * This value is calculated as hex(16 random bytes).
		 */
		String sig = null;
		new SecureRandom().nextBytes(nonce);
		StringBuffer stringbuffer = new StringBuffer();
		// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps two with any leading
		// zero: byte 0x0a gives 10a, then 0a. The 16 bytes make 32 characters.
		for (int i = 0; i < nonce.length; i++)
			stringbuffer.append(Integer
					.toHexString((0x100 | nonce[i] & 0xff)).substring(1, 3));
		sig = stringbuffer.toString();
		return sig;
	}

	/**
	 * @param input
	 *            The parameter value to encode
	 * @return The encoded String.
	 */
	static String percentEncode(String input) {
		String returnStr = null;
		try {
			// URLEncoder writes spaces as +, encodes ~ and leaves * as it is; OAuth wants %20, ~ and
			// %2A, so "a b~*" becomes a%20b~%2A. A null input throws NullPointerException.
			returnStr = URLEncoder.encode(input, "UTF-8").replace("+", "%20").replace("*", "%2A")
					.replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			Log.e("parameterEncode error.", e.toString());
		}
		return returnStr;
	}

	/**
	 * @param s
	 *            The parameter value to decode.
	 * @return The decoded String or null in case of exception.
	 */
	private static String percentDecode(String s) {
		String returnStr = null;
		try {
			returnStr = URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("parameterDecode error.", e.toString());
		}
		return returnStr;
	}

	/**
	 * Calculates the signature using the HMAC-SHA256 algorithm
	 */
	private void addSignature(String httpMethod, String endpoint) {
		int jIndex = endpoint.indexOf('?');
		// A '?' at index 0 is not taken as a query separator, so the whole endpoint becomes the
		// base URL.
		String baseURL = jIndex > 0 ? endpoint.substring(0, jIndex) : endpoint;
		baseURL = percentEncode(baseURL);
		String queryStr = jIndex > 0 ? endpoint.substring(jIndex + 1) : null;
		if (queryStr != null) {
			String[] as;
			for (int j = 0, k = (as = queryStr.split("&")).length; j < k; j++) {
				String s1 = as[j];
				// Names are encoded as written in the URL, while values are decoded first and
				// re-encoded by OAuthParam. A part with no '=' or with several gets an empty
				// value.
				String[] tmp = s1.split("=");
				String oauthParamName = tmp[0];
				String oauthParamValue = null;
				if (tmp.length == 2) {
					oauthParamValue = percentDecode(tmp[1]);
					// These three names from the query overwrite oauthParams entries. The consumer
					// key and method keep the query's value in the output, while oauth_signature
					// is replaced after signing.
					if (oauthParamName.equals("oauth_signature") || oauthParamName.equals("oauth_consumer_key") || oauthParamName.equals("oauth_signature_method")) {
						this.oauthParams.put(oauthParamName, oauthParamValue);
					}
				}
				this.pairs.add(new OAuthParam(oauthParamName, oauthParamValue));
			}

		}
		Collections.sort(pairs);
		StringBuffer stringbuffer = new StringBuffer();
		boolean separate = false;
		Iterator it = this.pairs.iterator();
		while (it.hasNext()) {
			OAuthParam param = (OAuthParam) it.next();
			// Pairs are joined with %26 and %3D, the encoded forms of & and =, because the joined
			// list is itself one component of the base string.
			if (separate)
				stringbuffer.append("%26");
			else
				separate = true;
			stringbuffer.append(param.name);
			stringbuffer.append("%3D");
			stringbuffer.append(param.value);
		}

		String httpMethod2 = httpMethod;
		String baseURL2 = baseURL;
		String queryStr2 = stringbuffer.toString();
		// For example, GET, https%3A%2F%2Fh%2Fp and a%3D1 give GET&https%3A%2F%2Fh%2Fp&a%3D1.
		String signatureBaseString = String.format("%s&%s&%s", new Object[] {
				httpMethod2, baseURL2, queryStr2 });

		String sig = hmacSha256(signatureBaseString, consumerSecret);
		this.oauthParams.put("oauth_signature", sig);
	}

	private static String hmacSha256(String value, String key) {
		String type = "HmacSHA256";
		try {
			// The key is the consumer secret plus '&', with nothing after the ampersand.
			String superKey = key + "&";
			SecretKeySpec sks = new SecretKeySpec(superKey.getBytes("UTF-8"),
					type);
			Mac mac = Mac.getInstance(type);
			mac.init(sks);
			byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
			String base64 = new String(Base64.encode(digest, Base64.NO_WRAP));
			return base64.replace("\r\n", "");
		} catch (Exception e) {
			throw new RuntimeException("Exception in generateSig", e);
		}
	}

	/**
	 * @return The authorization header.
	 */
	public final String buildAuthorizationHeader(String httpMethod,
			String endpoint) {
		this.addSignature(httpMethod, endpoint);
		StringBuffer stringbuffer = new StringBuffer();
		boolean separate = false;
		stringbuffer.append("OAuth ");
		// HashMap order decides the order of the header entries, which need not match insertion
		// order.
		Iterator it = this.oauthParams.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry param = (Map.Entry) it.next();
			if (separate)
				stringbuffer.append(", ");
			else
				separate = true;
			stringbuffer.append((String) param.getKey());
			stringbuffer.append("=\"");
			// Values are encoded again here, so characters such as + / = in the Base64 signature
			// appear as %2B, %2F and %3D.
			stringbuffer.append(percentEncode((String) param.getValue()));
			stringbuffer.append('"');
		}

		return stringbuffer.toString();
	}

	// get the query String with signatures params
	public final String buildQueryString(String httpMethod, String endpoint) {
		this.addSignature(httpMethod, endpoint);
		// Renders the same entries as name=value pairs joined by &, for sending in the URL instead
		// of a header.
		StringBuffer buffer = new StringBuffer();
		boolean separate = false;
		Iterator it = this.oauthParams.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry param = (Map.Entry) it.next();
			if (separate)
				buffer.append("&");
			else
				separate = true;
			buffer.append((String) param.getKey());
			buffer.append("=");
			buffer.append(percentEncode((String) param.getValue()));
		}
		return buffer.toString();
	}
}
