/*
 * Two video kinds, declared as enum constants with no behaviour.
 */
package com.selratra.consts;

public enum VideoType {
	FILM, SERIES
}
