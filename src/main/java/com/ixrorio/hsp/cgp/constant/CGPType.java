package com.ixrorio.hsp.cgp.constant;

/**
 * CGP에서 사용하는 코드값 모음
 */
public final class CGPType {

	private CGPType() {
	}

	/**
	 * 프로모션 노출 형태. PromotionProcessor iterates values() in this order.
	 */
	public enum ShapeType {
		NORMAL(0), ENDING(1), FREECHARGE(2);

		private final int value;

		private ShapeType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 서버의 PromotionEx.promotionType 값
	 */
	public enum PromotionType {
		PROMOTION(1), REWARD(2), REWARD_INSTALL(3);

		private final int value;

		private PromotionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 서버의 PromotionEx.impressionType 값. 1 to 3 are NORMAL shapes, 4 ENDING and 5 FREECHARGE.
	 */
	public enum ImageType {
		BUTTON(1), BANNER(2), POPUP(3), ENDING(4), FREECHARGE(5);

		private final int value;

		private ImageType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 서버의 PromotionEx.serviceType 값
	 */
	public enum EventType {
		CROSS_GAME_PROMOTION(0), IN_GAME_EVENT_WEB_VIEW(1), IN_GAME_EVENT_BROWSER(2);

		private final int value;

		private EventType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 서버의 PromotionEx.rewardType 값 (a number in a String)
	 */
	public enum CGPVersion {
		INSTALL(1), ONEPLUSONE(2);

		private final int value;

		private CGPVersion(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum CGPStatus {
		PROMOTION_REQEUSTED(1);

		private final int value;

		private CGPStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum OSType {
		ANDROID(2);

		private final int value;

		private OSType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
