package com.ixrorio.hsp.payment.core.constant;

/**
 * The API a registered callback belongs to.
 */
public enum ClientApiType {
	PURCHASE, REDEEM
}
