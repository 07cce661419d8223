/*
 * Builds a PrepareResponse from a decoded map with "header" and "data" submaps. The header becomes
 * a PaymentHeader and the data a ResultData holding message, app id, product name and formatted
 * price. Header values and the message are read strictly, so a missing or mistyped entry throws.
 * The three data extras are read leniently and fall back to defaults.
 */
package com.ixrorio.hsp.payment.core.model;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Payment Model Class.
 * @private
 */
public class PrepareResponse {
	private PaymentHeader paymentHeader;
	private ResultData resultData;

	public PrepareResponse(PaymentHeader paymentHeader, ResultData resultData) {
		this.paymentHeader = paymentHeader;
		this.resultData = resultData;
	}

	public static PrepareResponse getPrepareResponse(Map resultMap) {
		Map headerMap = (Map) resultMap.get("header");
		Map dataMap = (Map) resultMap.get("data");

		//Header
		long txId = ((Long) headerMap.get("txId"));
		// Numeric header entries must be Long objects: a missing key fails with
		// NullPointerException on unboxing, and another type fails with ClassCastException. gameNo
		// and code are then narrowed to int.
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

		// Unlike message, which must be present, these three start as defaults and keep them if
		// the lookup, cast or trim throws.
		String appId = "";
		String productName = "";
		String price = "";

		DecimalFormat formatter = new DecimalFormat("#,###");

		try{appId = ((String) dataMap.get("appId")).trim();   }catch(Exception e){}
		try{productName = ((String) dataMap.get("productName")).trim();   }catch(Exception e){}
		// price must be a long in decimal text. For example "1234567" becomes "1,234,567" where
		// the default locale groups with commas. A missing or unparsable value becomes "0".
		try{price = formatter.format(Long.parseLong((String)dataMap.get("price")));   }catch(Exception e){  price="0";  }

		PaymentHeader paymentHeader = new PaymentHeader(txId, requestTime, currentTime, memberNo, gameNo, productId, storeId, status, code, requester, "");
		ResultData resultData = new ResultData(message, appId, productName, price);

		PrepareResponse paymentData = new PrepareResponse(paymentHeader, resultData);

		return paymentData;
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
		return "PrepareResponse [paymentHeader=" + paymentHeader + ", resultData=" + resultData + "]";
	}
}
