/*
 * Escapes text with HTML 4 entities, for example turning < into &lt;.
 */
package com.selratra.util;

import org.apache.commons.lang3.StringEscapeUtils;

public final class XSSUtil {

	private XSSUtil() {
	}

	@SuppressWarnings("deprecation")
	public static String defense(String text) {
		return StringEscapeUtils.escapeHtml4(text);
	}
}
