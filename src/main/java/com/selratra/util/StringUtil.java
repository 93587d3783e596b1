package com.selratra.util;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class StringUtil {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private StringUtil() {
    }

    /** 订单号：前缀 + 支付方式代码 + 时间 + 序号，按时间排序且不重复 */
    public static String getOrderNo(String prefix, String code) {
        return prefix + code + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + String.format("%04d", SEQUENCE.getAndIncrement() % 10000) + getRandom(3);
    }

    /** 指定位数的随机数字串 */
    public static String getRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** 分转元，如 1234 -> "12.34" */
    public static String getYuanFromFen(Long fen) {
        return BigDecimal.valueOf(null == fen ? 0 : fen, 2).toPlainString();
    }

    /** 元转分，如 "12.34" -> 1234 */
    public static long getFenFromYuan(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
    }
}
