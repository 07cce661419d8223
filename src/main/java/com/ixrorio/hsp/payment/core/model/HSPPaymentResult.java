package com.ixrorio.hsp.payment.core.model;

import org.json.JSONObject;

import java.util.Vector;

/**
 * What a payment server request returns to the waiting command. It starts with 528389 ("no
 * response"), which stays when no answer comes within the wait.
 */
public class HSPPaymentResult {
	private int code = 528389;
	private String paymentStatus = "";
	private long txId;
	private String productId = "";
	private String message = "";
	private String jsonInfos = "";
	private String returnUrl = "";
	private Vector productInfoList;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getPaymentStatus() { return paymentStatus; }
	public void setPaymentStatus(String paymentStatus) { this.paymentStatus = paymentStatus; }
	public long getTxId() { return txId; }
	public void setTxId(long txId) { this.txId = txId; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getReturnUrl() { return returnUrl; }
	public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
	public void setProductInfoList(Vector productInfoList) { this.productInfoList = productInfoList; }

	public void setJsonInfos(String json) {
		this.jsonInfos = json;
	}

	/**
	 * The value under key in the JSON object the server sent, or null when there is none.
	 */
	public Object getJsonInfos(String key) {
		if (jsonInfos == null || jsonInfos.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(jsonInfos).opt(key);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "HSPPaymentResult [code=" + code + ", paymentStatus=" + paymentStatus + ", txId=" + txId
				+ ", productId=" + productId + ", message=" + message + ", jsonInfos=" + jsonInfos
				+ ", returnUrl=" + returnUrl + "]";
	}
}
