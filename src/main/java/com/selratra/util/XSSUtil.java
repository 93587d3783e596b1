package com.selratra.util;

import org.apache.commons.lang3.StringEscapeUtils;

public final class XSSUtil {

    private XSSUtil() {
    }

    /** 转义HTML特殊字符，null 仍是 null */
    @SuppressWarnings("deprecation")
    public static String defense(String text) {
        return StringEscapeUtils.escapeHtml4(text);
    }
}
