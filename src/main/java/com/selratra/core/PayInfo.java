/*
 * Maps a pay type name in any case to its code; for example, "wxpay" gives "2", and unknown names
 * throw.
 */
package com.selratra.core;

public final class PayInfo {

	private PayInfo() {
	}

	public static String getCodeByPayType(String payType) {
		return PayType.valueOf(payType.toUpperCase()).getCode();
	}
}
