/*
 * Two-value status; category queries filter on its constant name.
 */
package com.selratra.consts;

public enum EnableOrDisable {
	ENABLE, DISABLE
}
