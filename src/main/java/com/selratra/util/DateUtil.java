package com.selratra.util;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /** 今天 00:00:00 */
    public static Date getDayBegin() {
        return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** 今天 23:59:59 */
    public static Date getDayEnd() {
        return new Date(Date.from(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()).getTime() - 1000);
    }

    /** 当前UNIX秒 */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
