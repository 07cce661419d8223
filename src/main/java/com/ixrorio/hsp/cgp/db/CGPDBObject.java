/*
 * Immutable row of the promotion_record table: promotion ID, member number, status and
 * registration date, each set once by a constructor and read back by getters.
 */
package com.ixrorio.hsp.cgp.db;

/**
 * promotion_record 테이블의 한 행
 */
public class CGPDBObject {
	private final int promoId;
	private final String memberNo;
	private final int status;
	private final String regDate;

	public CGPDBObject(int promoId, String memberNo, int status) {
		this(promoId, memberNo, status, null);
	}

	public CGPDBObject(int promoId, String memberNo, int status, String regDate) {
		this.promoId = promoId;
		this.memberNo = memberNo;
		this.status = status;
		this.regDate = regDate;
	}

	/**
	 * The placeholder for "no matching row".
	 */
	public CGPDBObject(int promoId, int status, String memberNo) {
		// This constructor takes the same values as the (promoId, memberNo, status) one in a
		// different order, and it also leaves regDate null.
		this(promoId, memberNo, status, null);
	}

	public int getPromoId() {
		return promoId;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public int getStatus() {
		return status;
	}

	public String getRegDate() {
		return regDate;
	}
}
