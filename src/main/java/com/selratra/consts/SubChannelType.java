/*
 * Two channel kinds, declared as enum constants with no behaviour.
 */
package com.selratra.consts;

public enum SubChannelType {
	SUB_CHANNEL, MAINSTREAM
}
