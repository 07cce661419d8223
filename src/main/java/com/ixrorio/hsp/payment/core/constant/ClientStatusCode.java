package com.ixrorio.hsp.payment.core.constant;

/**
 * Result of a client transaction step, stored in the code column next to its ClientStatus.
 */
public enum ClientStatusCode {
	SUCCESS(0),
	RESPONSE_FAIL(1),
	LIBRARY_EXCEPTION(2),
	NO_RESPONSE(3),
	USER_CANCELED(4),
	DISAGREEMENT(5),
	UNKNOWN(9);

	private final int value;

	ClientStatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
