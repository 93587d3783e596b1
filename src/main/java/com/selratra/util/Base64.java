/*
 * Encodes bytes as standard Base64 text with padding, via java.util.Base64.
 */
package com.selratra.util;

public final class Base64 {

	private Base64() {
	}

	public static String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
