/*
 * Four purchase kinds, declared as enum constants with no behaviour.
 */
package com.selratra.consts;

public enum PurchaseType {
	CHARGE, WATCH, REWARD, SPREAD_BONUS
}
