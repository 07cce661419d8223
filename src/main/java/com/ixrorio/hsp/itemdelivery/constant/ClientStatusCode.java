package com.ixrorio.hsp.itemdelivery.constant;

/**
 * Result of an item delivery step, kept in its log header.
 */
public enum ClientStatusCode {
	SUCCESS(0),
	RESPONSE_FAIL(1),
	NO_RESPONSE(3);

	private final int value;

	ClientStatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
