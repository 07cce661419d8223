/*
 * Holds one promotion entry's values in plain mutable fields, written one at a time through
 * setters and read back through getters, with no validation or derived values. Until a setter
 * runs, int fields read 0, String fields null and rewardBeforePromotion false. CGPResponse keeps
 * lists of these per shape and picks one by matching getId and getPromotionType, and toString
 * renders most fields into one log line.
 */
package com.ixrorio.hsp.cgp.response;

/**
 * 프로모션 리스트에 대한 정보를 담고있는 클래스
 */
public class CGPData {

	/*
	 * cgp-stylesheet에서 id 값
	 */
	private int id;
	/*
	 * cgp-stylesheet에서 name 값
	 */
	private String name;
	/*
	 * cgp-stylesheet에서 promotionURL 값
	 */
	private String promotionUrl;
	/*
	 * cgp-stylesheet에서 promotionGameNos 값
	 */
	private int promotionGameNo;
	/*
	 * cgp-stylesheet에서 rewardURL 값
	 */
	private String rewardUrl;
	/*
	 * cgp-stylesheet에서 androidstoreURL 값
	 */
	private String androidStoreUrl;
	/*
	 * cgp-stylesheet에서 adhostGameno 값
	 */
	private int adhostGameNo;
	/*
	 * cgp-stylesheet에서 adhostGamePlatform 값
	 */
	private String adhostGamePlatform;
	/*
	 * cgp-stylesheet에서 typeCode 값
	 */
	private int typeCode;
	/*
	 * cgp-stylesheet에서 rewardGameno 값
	 */
	private int rewardGameNo;
	/*
	 * cgp-stylesheet에서 버튼 이미지 값
	 */
	private String buttonUrl;
	/*
	 * cgp-stylesheet에서 배너 이미지 값(가로화면)
	 */
	private String bannerLandUrl;
	/*
	 * cgp-stylesheet에서 배너 이미지 값(세로화면)
	 */
	private String bannerPortUrl;
	/*
	 * cgp-stylesheet에서 bubbleText 값
	 */
	private String bubbleText;
	/*
	 * cgp-stylesheet에서 bubbleCompleteText 값
	 */
	private String bubbleCompleteText;
	/*
	 * cgp-stylesheet에서 screenOrientation 값
	 */
	private int screenOrientation;
	
	/*
	 * cgp-stylesheet에서 rewardType 값
	 * 보상 타입
	 */
	private String rewardType;
	/*
	 * cgp-stylesheet에서 promotionType 값
	 * 프로모션 타입
	 */
	private int promotionType;
	/*
	 * cgp-stylesheet에서 serviceType 값
	 */
	private int serviceType;
	/**
	 * cgp-stylesheet에서 packageName 값
	 */
	private String packageName;
	/*
	 * cgp-stylesheet에서 
	 * 리워드 보상이 프로모션 설치 이전에 노출되었는지 여부 
	 */
	private boolean rewardBeforePromotion;
	/*
	 * cgp-stylesheet에서 rewardCode 값
	 */
	private String rewardCode;	
	/*
	 * cgp-stylesheet에서 rewardValue 값
	 */
	private int rewardValue;
	
	public int getAdhostGameNo() {
		return adhostGameNo;
	}
	
	public String getAdhostGamePlatform() {
		return adhostGamePlatform;
	}
	
	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}

	/**
	 * Both banner URLs are kept side by side; nothing in this class chooses one by the current
	 * screen orientation.
	 */
	public String getBannerLandUrl() {
		return bannerLandUrl;
	}

	public String getBannerPortUrl() {
		return bannerPortUrl;
	}

	public String getBubbleCompleteText() {
		return bubbleCompleteText;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	/**
	 * Used with getPromotionType as the lookup key in CGPResponse.getCGPDataFromIdAndShape, so the
	 * same id may recur under a different promotion type.
	 */
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPromotionGameNo() {
		return promotionGameNo;
	}

	/**
	 * Compared by == against PromotionItem.getPromotionType during lookup, so an unset value of 0
	 * only matches an item whose type is also 0.
	 */
	public int getPromotionType() {
		return promotionType;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public String getRewardCode() {
		return rewardCode;
	}
	
	public int getRewardGameNo() {
		return rewardGameNo;
	}

	public String getRewardType() {
		return rewardType;
	}

	public String getRewardUrl() {
		return rewardUrl;
	}

	/**
	 * An unset reward value reads 0, the same as an explicit zero.
	 */
	public int getRewardValue() {
		return rewardValue;
	}
	
	/**
	 * Returned as stored; an unset field reads 0, which is neither of the values 1 and 2 held by
	 * ScreenUtil.ScreenOrientationType.
	 */
	public int getScreenOrientation() {
		return screenOrientation;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * False both when explicitly set so and when never set, so callers cannot tell the two apart
	 * from this getter.
	 */
	public boolean isRewardBeforePromotion() {
		return rewardBeforePromotion;
	}

	/**
	 * Stored independently of rewardGameNo and promotionGameNo; this class keeps no link between
	 * the game numbers.
	 */
	public void setAdhostGameNo(int adhostGameNo) {
		this.adhostGameNo = adhostGameNo;
	}

	public void setAdhostGamePlatform(String adhostGamePlatform) {
		this.adhostGamePlatform = adhostGamePlatform;
	}
	
	public void setAndroidStoreUrl(String androidStoreUrl) {
		this.androidStoreUrl = androidStoreUrl;
	}
	
	public void setBannerLandUrl(String bannerLandUrl) {
		this.bannerLandUrl = bannerLandUrl;
	}

	public void setBannerPortUrl(String bannerPortUrl) {
		this.bannerPortUrl = bannerPortUrl;
	}

	public void setBubbleCompleteText(String bubbleCompleteText) {
		this.bubbleCompleteText = bubbleCompleteText;
	}

	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	/**
	 * No uniqueness check: if two entries in one shape's list share id and promotion type, the
	 * lookup returns the earlier one and the later is never found that way.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPromotionGameNo(int promotionGameNo) {
		this.promotionGameNo = promotionGameNo;
	}

	/**
	 * Any int is accepted; no set of allowed constants is checked here.
	 */
	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	/**
	 * Plain flag; setting it has no effect on any other field.
	 */
	public void setRewardBeforePromotion(boolean rewardBeforePromotion) {
		this.rewardBeforePromotion = rewardBeforePromotion;
	}

	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}
	
	public void setRewardGameNo(int rewardGameNo) {
		this.rewardGameNo = rewardGameNo;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}
	
	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}
	
	public void setRewardValue(int rewardValue) {
		this.rewardValue = rewardValue;
	}
	
	/**
	 * Any int is stored as given, with no range check and no mapping to
	 * ScreenUtil.ScreenOrientationType.
	 */
	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	
	@Override
	public String toString() {
		// Prints every field except rewardType, promotionType and serviceType; null strings appear
		// as the text null through concatenation, and nothing is escaped.
		return "CGPData [id=" + id + ", name=" + name + ", promotionUrl="
				+ promotionUrl + ", promotionGameNo=" + promotionGameNo
				+ ", rewardUrl=" + rewardUrl + ", androidStoreUrl="
				+ androidStoreUrl + ", adhostGameNo=" + adhostGameNo
				+ ", adhostGamePlatform=" + adhostGamePlatform + ", typeCode="
				+ typeCode + ", rewardGameNo=" + rewardGameNo + ", buttonUrl="
				+ buttonUrl + ", bannerLandUrl=" + bannerLandUrl
				+ ", bannerPortUrl=" + bannerPortUrl + ", bubbleText="
				+ bubbleText + ", bubbleCompleteText=" + bubbleCompleteText
				+ ", screenOrientation=" + screenOrientation + ", packageName="
				+ packageName + ", rewardBeforePromotion="
				+ rewardBeforePromotion + ", rewardCode=" + rewardCode
				+ ", rewardValue=" + rewardValue + "]";
	}
}
