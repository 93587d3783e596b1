/*
 * Order kinds; their names go into order_type, and their first letters prefix order numbers.
 */
package com.selratra.core;

public enum OrderType {
	CHARGE, WATCH, REWARD
}
