/*
 * Gives server-zone day boundaries and the current epoch second.
 */
package com.selratra.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class DateUtil {

	private DateUtil() {
	}

	public static Date getDayBegin() {
		return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static Date getDayEnd() {
		// 86399000 ms is 23:59:59, one second before the next midnight.
		return new Date(getDayBegin().getTime() + 86399000);
	}

	public static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
