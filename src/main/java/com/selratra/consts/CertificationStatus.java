/*
 * Four certification states; stored and read back by constant name.
 */
package com.selratra.consts;

public enum CertificationStatus {
	NEVER, AUDITING, PASSED, REJECTED
}
