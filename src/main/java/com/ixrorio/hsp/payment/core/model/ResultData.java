/*
 * Holds an answer text and optional store details, none of which change after construction. The
 * one-argument constructor leaves appId, productName and price null, and toString then prints them
 * as "null".
 */
package com.ixrorio.hsp.payment.core.model;

/**
 * Message and store details of a prepare or store-gateway answer.
 */
public class ResultData {
	private final String message;
	private final String appId;
	private final String productName;
	private final String price;

	public ResultData(String message) {
		this(message, null, null, null);
	}

	public ResultData(String message, String appId, String productName, String price) {
		this.message = message;
		this.appId = appId;
		this.productName = productName;
		this.price = price;
	}

	@Override
	public String toString() {
		return "ResultData [message=" + message + ", appId=" + appId + ", productName=" + productName
				+ ", price=" + price + "]";
	}
}
