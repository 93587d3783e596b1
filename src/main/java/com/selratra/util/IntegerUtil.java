/*
 * Unboxes an Integer, substituting the given default when it is null.
 */
package com.selratra.util;

public final class IntegerUtil {

	private IntegerUtil() {
	}

	public static int getWithDefault(Integer value, int defaultValue) {
		return null == value ? defaultValue : value;
	}
}
