package com.ixrorio.hsp.payment.googleplay.v3.model;

/**
 * A billing operation that failed, with its result.
 */
public class IabException extends Exception {
	public IabException(IabResult result) {
		super(result.toString());
	}
}
