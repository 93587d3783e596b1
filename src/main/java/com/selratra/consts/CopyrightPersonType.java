package com.selratra.consts;

public enum CopyrightPersonType {
	PERSONAL, CORPORATE
}
