/*
 * Builds order numbers, random digit strings and fen–yuan amount conversions.
 */
package com.selratra.util;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class StringUtil {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private StringUtil() {
	}

	public static String getOrderNo(String prefix, String code) {
		// A shared counter mod 10000 separates numbers made in the same millisecond.
		return prefix + code + System.currentTimeMillis() + String.format("%04d", SEQUENCE.getAndIncrement() % 10000);
	}

	public static String getRandom(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	public static String getYuanFromFen(Long fen) {
		// Example: 12345 gives 123.45 and null gives 0.00.
		return BigDecimal.valueOf(null == fen ? 0 : fen, 2).toPlainString();
	}

	public static long getFenFromYuan(String yuan) {
		// Example: " 12.345 " gives 1234, since longValue drops the extra fraction.
		return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
	}
}
