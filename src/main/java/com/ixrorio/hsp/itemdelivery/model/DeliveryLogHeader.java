/*
 * Mutable log record of one item delivery transaction. gameNo, memberNo and requester are public
 * fields that are written directly, and the other fields go through setters.
 */
package com.ixrorio.hsp.itemdelivery.model;

/**
 * Log state of one item delivery transaction: who asked (gameNo, memberNo, requester) and the
 * step it reached (status, code).
 */
public class DeliveryLogHeader {
	public int gameNo;
	public long memberNo;
	public String requester;

	private int eventNo;
	private long txId;
	private long requestTime;
	private long currentTime;
	/**
	 * Holds "" rather than null until a ClientStatus value such as DL200 is stored;
	 * FinishItemDeliveryResponseHandler sets it on each answer.
	 */
	private String status = "";
	private int code;

	public int getGameNo() { return gameNo; }
	public long getMemberNo() { return memberNo; }
	public int getEventNo() { return eventNo; }
	public void setEventNo(int eventNo) { this.eventNo = eventNo; }
	public long getTxId() { return txId; }
	public void setTxId(long txId) { this.txId = txId; }
	public long getRequestTime() { return requestTime; }
	public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
	public long getCurrentTime() { return currentTime; }
	public void setCurrentTime(long currentTime) { this.currentTime = currentTime; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }

	/**
	 * The request and current times are not part of this text.
	 */
	@Override
	public String toString() {
		return "DeliveryLogHeader [eventNo=" + eventNo + ", txId=" + txId + ", memberNo=" + memberNo + ", gameNo="
				+ gameNo + ", requester=" + requester + ", status=" + status + ", code=" + code + "]";
	}
}
