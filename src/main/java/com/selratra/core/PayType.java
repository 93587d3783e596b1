/*
 * Payment channels, each with a fixed one-character code that createOrder puts into order numbers.
 */
package com.selratra.core;

public enum PayType {
	ACCOUNT("0"), ALIPAY("1"), WXPAY("2"), IOS_IAP("3");

	private final String code;

	PayType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
