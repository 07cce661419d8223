/*
 * Bundles a PaymentHeader with one step's detail message, store data, receipt, retry count and two
 * extra fields. The header-only constructor keeps the defaults, while the five-argument one fills
 * everything except reserved and targetRtry, which only their setters change.
 */
package com.ixrorio.hsp.payment.core.model;

/**
 * A header with what a step reports: detail message, store data, receipt and retry count. This
 * is what the two SQLite tables hold per row.
 */
public class ClientStatusData {
	/**
	 * The header is held by reference, so later changes to that header object show through this
	 * instance.
	 */
	private PaymentHeader header;
	/**
	 * The strings start as "" rather than null, so a header-only instance still gives empty text
	 * from its getters and toString.
	 */
	private String detailMessage = "";
	private String data = "";
	private String receipt = "";
	/**
	 * There is no setter: only the five-argument constructor sets it, and otherwise it stays 0.
	 */
	private int retry;
	private String reserved = "";
	private boolean targetRtry;

	public ClientStatusData(PaymentHeader header) {
		this.header = header;
	}

	public ClientStatusData(PaymentHeader header, String detail, String data, String receipt, int retry) {
		this.header = header;
		this.detailMessage = detail;
		this.data = data;
		this.receipt = receipt;
		this.retry = retry;
	}

	public PaymentHeader getHeader() { return header; }
	public void setHeader(PaymentHeader header) { this.header = header; }
	public String getDetailMessage() { return detailMessage; }
	public void setDetailMessage(String detailMessage) { this.detailMessage = detailMessage; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getReceipt() { return receipt; }
	public void setReceipt(String receipt) { this.receipt = receipt; }
	public int getRetry() { return retry; }
	public String getReserved() { return reserved; }
	public void setReserved(String reserved) { this.reserved = reserved; }
	public boolean isTargetRtry() { return targetRtry; }
	public void setTargetRtry(boolean targetRtry) { this.targetRtry = targetRtry; }

	@Override
	public String toString() {
		return "ClientStatusData [header=" + header + ", detailMessage=" + detailMessage + ", data=" + data
				+ ", receipt=" + receipt + ", retry=" + retry + ", reserved=" + reserved
				+ ", targetRtry=" + targetRtry + "]";
	}
}
