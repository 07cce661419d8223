package com.ixrorio.hsp.payment.core.constant;

/**
 * Steps of a client transaction, stored in the status column and sent to the payment server.
 */
public enum ClientStatus {
	CL100_START_PURCHASE("CL100"),
	CL200_PREPARE_PURCHASE("CL200"),
	CL300_REQUEST_PURCHASE("CL300"),
	CL400_PREPAY_PURCHASE("CL400"),
	CL410_FINISH_PURCHASE("CL410"),
	CL420_FINISH_CONSUME("CL420"),
	CL500_ADD_ITEM("CL500"),
	RTRY_RETRY_TARGET("RTRY");

	private final String value;

	ClientStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Never returns null: a "G" prefix (restored Google rows) is dropped, and an unknown or null
	 * value gives CL100_START_PURCHASE.
	 */
	public static ClientStatus getClientStatus(String value) {
		if (value != null) {
			String v = value.startsWith("G") ? value.substring(1) : value;
			for (ClientStatus status : values()) {
				if (status.value.equals(v)) {
					return status;
				}
			}
		}
		return CL100_START_PURCHASE;
	}
}
