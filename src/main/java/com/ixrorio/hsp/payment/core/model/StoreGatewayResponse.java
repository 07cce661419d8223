/*
 * Builds a StoreGatewayResponse from a decoded map holding "header" and "data" submaps. The header
 * becomes a PaymentHeader, read entry by entry with the same casts as in PrepareResponse. The data
 * contributes only its message, with each "<br />" replaced by a newline. Getters and setters then
 * expose or swap the two parts.
 */
package com.ixrorio.hsp.payment.core.model;

import java.util.Map;

/**
 * 스토어 관련 Payment 정보.
 */
public class StoreGatewayResponse {
	private PaymentHeader paymentHeader;
	private ResultData resultData;

	public StoreGatewayResponse(PaymentHeader paymentHeader, ResultData resultData) {
		this.paymentHeader = paymentHeader;
		this.resultData = resultData;
	}

	public static StoreGatewayResponse getStoreGatewayResponse(Map resultMap) {
		// Both submaps must exist; a null one makes the first get on it throw
		// NullPointerException.
		Map headerMap = (Map) resultMap.get("header");
		Map dataMap = (Map) resultMap.get("data");

		//Header
		long txId = ((Long) headerMap.get("txId"));
		// Each numeric header value must be a Long. A missing one fails on unboxing, and gameNo
		// and code are narrowed to int.
		long requestTime = ((Long) headerMap.get("requestTime"));
		long currentTime = ((Long) headerMap.get("currentTime"));
		long memberNo = ((Long) headerMap.get("memberNo"));
		int gameNo = ((Long) headerMap.get("gameNo")).intValue();
		String productId = ((String) headerMap.get("productId"));
		String storeId = ((String) headerMap.get("storeId"));
		String status = ((String) headerMap.get("status"));
		int code = ((Long) headerMap.get("code")).intValue();
		String requester = ((String) headerMap.get("requester"));

		//Data
		String message = ((String) dataMap.get("message")).replaceAll("<br />", "\n");

		// The message must exist in the data map, or the replaceAll call above throws. Here
		// ResultData is built from the message alone.
		PaymentHeader paymentHeader = new PaymentHeader(txId, requestTime, currentTime, memberNo, gameNo, productId, storeId, status, code, requester, "");
		ResultData resultData = new ResultData(message);

		StoreGatewayResponse storeGatewayResponse = new StoreGatewayResponse(paymentHeader, resultData);

		return storeGatewayResponse;
	}

	public PaymentHeader getPaymentHeader() {
		return paymentHeader;
	}

	public ResultData getResultData() {
		return resultData;
	}

	public void setPaymentHeader(PaymentHeader paymentHeader) {
		this.paymentHeader = paymentHeader;
	}

	public void setResultData(ResultData resultData) {
		this.resultData = resultData;
	}

	@Override
	public String toString() {
		return "StoreGatewayResponse [paymentHeader=" + paymentHeader + ", resultData=" + resultData + "]";
	}



}
