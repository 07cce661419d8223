/*
 * Holds two values fixed in the constructor, whether the store is out of service and the cause
 * text, and reads them back through the getters.
 */
package com.ixrorio.hsp.payment.core.model;

/**
 * Store maintenance state read from the launching info's payment map.
 */
public class PaymentConfiguration {
	private final boolean isOutOfService;
	private final String cause;

	public PaymentConfiguration(boolean isOutOfService, String cause) {
		this.isOutOfService = isOutOfService;
		this.cause = cause;
	}

	public boolean isOutOfServiceStore() {
		return isOutOfService;
	}

	public String getUnavailableServiceInfo() {
		return cause;
	}

	@Override
	public String toString() {
		return "PaymentConfiguration [isOutOfService=" + isOutOfService + ", cause=" + cause + "]";
	}
}
