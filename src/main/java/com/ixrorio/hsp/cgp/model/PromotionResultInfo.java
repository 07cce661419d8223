package com.ixrorio.hsp.cgp.model;

/**
 * Result of one CGP server request. result stays -1 until the answer sets it, so a request that
 * timed out is not taken for a success (0).
 */
public class PromotionResultInfo {
	private int result;

	public PromotionResultInfo() {
		result = -1;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "PromotionResultInfo [result=" + result + "]";
	}
}
