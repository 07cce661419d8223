/*
 * Outcome codes of a promotion check, each with the int that getValue returns, from 0 to 3.
 */
package com.ixrorio.hsp.cgp.model;

/**
 * 프로모션 확인 결과 상태
 */
public enum PromotionState {
	CGP_NONE(0),
	CGP_PROMOTION_EXISTS(1),
	CGP_REWARD_REQUIRED(2),
	CGP_PROMOTION_REWARD_EXISTS(3);

	private final int value;

	private PromotionState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
