/*
 * Holds a result code, which is -1 until set, and a raw list of entries that starts empty;
 * setPromoInfoList replaces the list reference.
 */
package com.ixrorio.hsp.cgp.model;

import java.util.ArrayList;
import java.util.List;

public class PromotionCheckInfo {
	private int result;
	private List promoInfoList;

	public PromotionCheckInfo() {

		promoInfoList = new ArrayList();
		result = -1;
	}

	public List getPromoInfoList() {
		return promoInfoList;
	}

	public int getResult() {
		return result;
	}

	public void setPromoInfoList(List promoInfoList) {
		this.promoInfoList = promoInfoList;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
