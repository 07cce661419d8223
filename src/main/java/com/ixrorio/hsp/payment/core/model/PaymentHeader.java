/*
 * Mutable record of one client transaction that the prepare commands read and update, for example
 * by writing the server's txId after a successful prepare. Two constructors fill the request
 * fields, and the longer one also sets the event number and clientTxNo. clone gives an independent
 * copy because every field is a primitive, a String or an enum constant.
 */
package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.payment.core.constant.ClientApiType;

/**
 * State of one client transaction: the row key (clientTxNo), the server transaction (txId) and
 * the step it reached (status, code).
 */
public class PaymentHeader implements Cloneable {
	private int eventNo;
	private long txId;
	private long requestTime;
	private long currentTime;
	private long memberNo;
	/**
	 * No constructor sets it; only setReceiverMemberNo changes it from 0.
	 */
	private long receiverMemberNo;
	private int gameNo;
	private String productId = "";
	/**
	 * productType "inapp", apiType PURCHASE and phoneOperator "unknown" keep these defaults unless
	 * a setter changes them, since no constructor touches these three fields.
	 */
	private String productType = "inapp";
	private String storeId = "";
	private String status = "";
	private int code;
	private String requester = "";
	/**
	 * Stays 0 when the eleven-argument constructor is used; only the longer constructor or
	 * setClientTxNo sets it.
	 */
	private long clientTxNo;
	private ClientApiType apiType = ClientApiType.PURCHASE;
	private String paraMap = "";
	private String phoneOperator = "unknown";
	/**
	 * It is left out of toString, so printing the header does not show it.
	 */
	private String reserved = "";

	public PaymentHeader() {
	}

	public PaymentHeader(int eventNo, long txId, long requestTime, long currentTime, long memberNo, int gameNo,
			String productId, String storeId, String status, int code, String requester, long clientTxNo,
			String paraMap) {
		// Delegates the shared fields first, then adds eventNo and clientTxNo, which the shorter
		// constructor leaves at 0.
		this(txId, requestTime, currentTime, memberNo, gameNo, productId, storeId, status, code, requester, paraMap);
		this.eventNo = eventNo;
		this.clientTxNo = clientTxNo;
	}

	public PaymentHeader(long txId, long requestTime, long currentTime, long memberNo, int gameNo,
			String productId, String storeId, String status, int code, String requester, String paraMap) {
		this.txId = txId;
		this.requestTime = requestTime;
		this.currentTime = currentTime;
		this.memberNo = memberNo;
		this.gameNo = gameNo;
		this.productId = productId;
		this.storeId = storeId;
		this.status = status;
		this.code = code;
		this.requester = requester;
		this.paraMap = paraMap;
	}

	@Override
	public PaymentHeader clone() throws CloneNotSupportedException {
		return (PaymentHeader) super.clone();
	}

	public int getEventNo() { return eventNo; }
	public void setEventNo(int eventNo) { this.eventNo = eventNo; }
	public long getTxId() { return txId; }
	public void setTxId(long txId) { this.txId = txId; }
	public long getRequestTime() { return requestTime; }
	public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
	public long getCurrentTime() { return currentTime; }
	public void setCurrentTime(long currentTime) { this.currentTime = currentTime; }
	public long getMemberNo() { return memberNo; }
	public void setMemberNo(long memberNo) { this.memberNo = memberNo; }
	public long getReceiverMemberNo() { return receiverMemberNo; }
	public void setReceiverMemberNo(long receiverMemberNo) { this.receiverMemberNo = receiverMemberNo; }
	public int getGameNo() { return gameNo; }
	public void setGameNo(int gameNo) { this.gameNo = gameNo; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductType() { return productType; }
	public void setProductType(String productType) { this.productType = productType; }
	public String getStoreId() { return storeId; }
	public void setStoreId(String storeId) { this.storeId = storeId; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getRequester() { return requester; }
	public void setRequester(String requester) { this.requester = requester; }
	public long getClientTxNo() { return clientTxNo; }
	public void setClientTxNo(long clientTxNo) { this.clientTxNo = clientTxNo; }
	public ClientApiType getApiType() { return apiType; }
	public void setApiType(ClientApiType apiType) { this.apiType = apiType; }
	public void setParaMap(String paraMap) { this.paraMap = paraMap; }
	public String getPhoneOperator() { return phoneOperator; }
	public void setPhoneOperator(String phoneOperator) { this.phoneOperator = phoneOperator; }
	public String getReserved() { return reserved; }
	public void setReserved(String reserved) { this.reserved = reserved; }

	@Override
	public String toString() {
		return "PaymentHeader [eventNo=" + eventNo + ", txId=" + txId + ", requestTime=" + requestTime
				+ ", currentTime=" + currentTime + ", memberNo=" + memberNo + ", receiverMemberNo=" + receiverMemberNo
				+ ", gameNo=" + gameNo + ", productId=" + productId + ", productType=" + productType
				+ ", storeId=" + storeId + ", status=" + status + ", code=" + code + ", requester=" + requester
				+ ", clientTxNo=" + clientTxNo + ", apiType=" + apiType + ", paraMap=" + paraMap
				+ ", phoneOperator=" + phoneOperator + "]";
	}
}
