/*
 * Gives the order-number prefix, which is the first letter of the OrderType name, so WATCH yields
 * "W".
 */
package com.selratra.core;

public final class OrderConsts {

	private OrderConsts() {
	}

	public static String getOrderNoPrefix(OrderType orderType) {
		return orderType.name().substring(0, 1);
	}
}
