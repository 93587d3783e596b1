/*
 * Hashes text as UTF-8 with MD5, returning the 32-character hexadecimal digest.
 */
package com.selratra.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public final class MD5Util {

	private MD5Util() {
	}

	public static String getMD5Str(String text) {
		return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
