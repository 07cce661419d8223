/*
 * Carries one promotion's display and reward data: bubble text, image addresses with Bitmap fields
 * beside them, a type code, reward fields and an event address. A parallel _install set repeats
 * these fields, except the id and the type code. The no-argument constructor sets every String to
 * an empty string, every Bitmap to null and every int to 0. The 12-argument constructor takes the
 * base set and resets the _install set to those same defaults, and the 22-argument constructor
 * takes both sets. Getters and setters read or replace one field at a time with no checks.
 */
package com.ixrorio.hsp.cgp.model;

import android.graphics.Bitmap;

public class PromotionInfo {

	// 프로모션 ID
	private int promotionId;

	// 말풍선 문구
	private String bubbleText; 

	// 버튼 이미지 주소
	private String buttonUrl; 

	// 프로모션 배너 (세로형) 이미지 주소
	private String promotionBannerPortUrl; 

	// 프로모션 배너 (가로형) 이미지 주소
	private String promotionBannerLandUrl; 

	// 버튼 이미지
	private Bitmap buttonImg; 

	// 프로모션 배너 (세로형) 이미지
	private Bitmap promotionBannerPortImg; 

	// 프로모션 배너 (가로형) 이미지
	private Bitmap promotionBannerLandImg; 

	// 타입 코드
	private int typeCode; 

	// 리워드 코드
	private String rewardCode; 

	// 리워드 값
	private int rewardValue; 

	// 이벤트 URL
	private String eventUrl; 

	// [InstantInstall] 말풍선 문구
	private String bubbleText_install; 

	// [InstantInstall] 버튼 이미지 주소
	private String buttonUrl_install; 

	// [InstantInstall] 프로모션 배너 (세로형) 이미지 주소
	private String promotionBannerPortUrl_install; 

	// [InstantInstall] 프로모션 배너 (가로형) 이미지 주소
	private String promotionBannerLandUrl_install; 

	// [InstantInstall] 버튼 이미지
	private Bitmap buttonImg_install; 

	// [InstantInstall] 프로모션 배너 (세로형) 이미지
	private Bitmap promotionBannerPortImg_install; 

	// [InstantInstall] 프로모션 배너 (가로형) 이미지
	private Bitmap promotionBannerLandImg_install; 

	// [InstantInstall] 리워드 코드
	private String rewardCode_install; 

	// [InstantInstall] 리워드 값
	private int rewardValue_install; 

	// [InstantInstall] 이벤트 URL
	private String eventUrl_install; 

	/**
	 * With these starting values, every String getter returns an empty string and every Bitmap
	 * getter returns null until a setter or one of the fuller constructors supplies a value.
	 */
	public PromotionInfo() {
		promotionId = 0;
		bubbleText = ""; 
		buttonUrl = ""; 
		promotionBannerPortUrl = ""; 
		promotionBannerLandUrl = ""; 
		// Nothing in this class loads an image from its address field. The Bitmap fields change
		// only through constructors or setters.
		buttonImg = null;
		promotionBannerPortImg = null;
		promotionBannerLandImg = null;
		typeCode = 0;
		rewardCode = ""; 
		rewardValue = 0;
		eventUrl = ""; 

		// The _install group has no counterpart for promotionId or typeCode. Only its display,
		// reward and event fields are reset here.
		bubbleText_install = "";
		buttonUrl_install = "";
		promotionBannerPortUrl_install = "";
		promotionBannerLandUrl_install = "";
		buttonImg_install = null;
		promotionBannerPortImg_install = null;
		promotionBannerLandImg_install = null;
		rewardCode_install = "";
		rewardValue_install = 0;
		eventUrl_install = "";
	}


	/**
	 * Arguments are stored as given, so a null String here replaces the empty-string default. The
	 * _install fields get the same defaults as in the no-argument constructor, so
	 * getRewardValue_install returns 0 and getButtonImg_install returns null.
	 */
	public PromotionInfo(int promotionId, String bubbleText, String buttonUrl,
			String promotionBannerPortUrl, String promotionBannerLandUrl,
			Bitmap buttonImg, Bitmap promotionBannerPortImg,
			Bitmap promotionBannerLandImg, int typeCode, String rewardCode,
			int rewardValue, String eventUrl) {
		this.promotionId = promotionId;
		this.bubbleText = bubbleText; 
		this.buttonUrl = buttonUrl; 
		this.promotionBannerPortUrl = promotionBannerPortUrl; 
		this.promotionBannerLandUrl = promotionBannerLandUrl; 
		this.buttonImg = buttonImg;
		this.promotionBannerPortImg = promotionBannerPortImg;
		this.promotionBannerLandImg = promotionBannerLandImg;
		this.typeCode = typeCode;
		this.rewardCode = rewardCode; 
		this.rewardValue = rewardValue;
		this.eventUrl = eventUrl; 

		this.bubbleText_install = "";
		this.buttonUrl_install = "";
		this.promotionBannerPortUrl_install = "";
		this.promotionBannerLandUrl_install = "";
		this.buttonImg_install = null;
		this.promotionBannerPortImg_install = null;
		this.promotionBannerLandImg_install = null;
		this.rewardCode_install = "";
		this.rewardValue_install = 0;
		this.eventUrl_install = "";
	}


	/**
	 * Stores all 22 arguments without checks. Bitmap arguments are kept by reference, so later
	 * changes to those Bitmap objects show through the getters.
	 */
	public PromotionInfo(int promotionId, String bubbleText, String buttonUrl,
			String promotionBannerPortUrl, String promotionBannerLandUrl,
			Bitmap buttonImg, Bitmap promotionBannerPortImg,
			Bitmap promotionBannerLandImg, int typeCode, String rewardCode,
			int rewardValue, String eventUrl, String bubbleText_install,
			String buttonUrl_install, String promotionBannerPortUrl_install,
			String promotionBannerLandUrl_install,
			Bitmap buttonImg_install, Bitmap promotionBannerPortImg_install,
			Bitmap promotionBannerLandImg_install, String rewardCode_install,
			int rewardValue_install, String eventUrl_install) {

		this.promotionId = promotionId;
		this.bubbleText = bubbleText; 
		this.buttonUrl = buttonUrl; 
		this.promotionBannerPortUrl = promotionBannerPortUrl; 
		this.promotionBannerLandUrl = promotionBannerLandUrl; 
		this.buttonImg = buttonImg;
		this.promotionBannerPortImg = promotionBannerPortImg;
		this.promotionBannerLandImg = promotionBannerLandImg;
		this.typeCode = typeCode;
		this.rewardCode = rewardCode; 
		this.rewardValue = rewardValue;
		this.eventUrl = eventUrl; 

		// Each _install value is stored in its own field and never falls back to the base field of
		// the same name, even when it is null or empty.
		this.bubbleText_install = bubbleText_install;
		this.buttonUrl_install = buttonUrl_install;
		this.promotionBannerPortUrl_install = promotionBannerPortUrl_install;
		this.promotionBannerLandUrl_install = promotionBannerLandUrl_install;
		this.buttonImg_install = buttonImg_install;
		this.promotionBannerPortImg_install = promotionBannerPortImg_install;
		this.promotionBannerLandImg_install = promotionBannerLandImg_install;
		this.rewardCode_install = rewardCode_install;
		this.rewardValue_install = rewardValue_install;
		this.eventUrl_install = eventUrl_install;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	/**
	 * Each _install getter returns the empty string or null set by the first two constructors
	 * unless the 22-argument constructor or a setter supplied a value.
	 */
	public String getBubbleText_install() {
		return bubbleText_install;
	}

	/**
	 * Getters return the stored reference directly, so for Bitmaps the caller shares the same
	 * object held here.
	 */
	public Bitmap getButtonImg() {
		return buttonImg;
	}

	public Bitmap getButtonImg_install() {
		return buttonImg_install;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public String getButtonUrl_install() {
		return buttonUrl_install;
	}

	public String getEventUrl() {
		return eventUrl;
	}

	public String getEventUrl_install() {
		return eventUrl_install;
	}

	public Bitmap getPromotionBannerLandImg() {
		return promotionBannerLandImg;
	}

	public Bitmap getPromotionBannerLandImg_install() {
		return promotionBannerLandImg_install;
	}

	public String getPromotionBannerLandUrl() {
		return promotionBannerLandUrl;
	}

	public String getPromotionBannerLandUrl_install() {
		return promotionBannerLandUrl_install;
	}

	public Bitmap getPromotionBannerPortImg() {
		return promotionBannerPortImg;
	}

	public Bitmap getPromotionBannerPortImg_install() {
		return promotionBannerPortImg_install;
	}

	public String getPromotionBannerPortUrl() {
		return promotionBannerPortUrl;
	}

	public String getPromotionBannerPortUrl_install() {
		return promotionBannerPortUrl_install;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public String getRewardCode() {
		return rewardCode;
	}

	public String getRewardCode_install() {
		return rewardCode_install;
	}

	public int getRewardValue() {
		return rewardValue;
	}

	public int getRewardValue_install() {
		return rewardValue_install;
	}

	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * Setters assign without null or range checks, so any value is kept as given, including null
	 * or a negative reward value.
	 */
	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}

	public void setBubbleText_install(String bubbleText_install) {
		this.bubbleText_install = bubbleText_install;
	}

	public void setButtonImg(Bitmap buttonImg) {
		this.buttonImg = buttonImg;
	}

	public void setButtonImg_install(Bitmap buttonImg_install) {
		this.buttonImg_install = buttonImg_install;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public void setButtonUrl_install(String buttonUrl_install) {
		this.buttonUrl_install = buttonUrl_install;
	}

	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}

	public void setEventUrl_install(String eventUrl_install) {
		this.eventUrl_install = eventUrl_install;
	}

	public void setPromotionBannerLandImg(Bitmap promotionBannerLandImg) {
		this.promotionBannerLandImg = promotionBannerLandImg;
	}

	public void setPromotionBannerLandImg_install(
			Bitmap promotionBannerLandImg_install) {
		this.promotionBannerLandImg_install = promotionBannerLandImg_install;
	}

	public void setPromotionBannerLandUrl(String promotionBannerLandUrl) {
		this.promotionBannerLandUrl = promotionBannerLandUrl;
	}

	public void setPromotionBannerLandUrl_install(
			String promotionBannerLandUrl_install) {
		this.promotionBannerLandUrl_install = promotionBannerLandUrl_install;
	}

	public void setPromotionBannerPortImg(Bitmap promotionBannerPortImg) {
		this.promotionBannerPortImg = promotionBannerPortImg;
	}

	public void setPromotionBannerPortImg_install(
			Bitmap promotionBannerPortImg_install) {
		this.promotionBannerPortImg_install = promotionBannerPortImg_install;
	}

	public void setPromotionBannerPortUrl(String promotionBannerPortUrl) {
		this.promotionBannerPortUrl = promotionBannerPortUrl;
	}

	public void setPromotionBannerPortUrl_install(
			String promotionBannerPortUrl_install) {
		this.promotionBannerPortUrl_install = promotionBannerPortUrl_install;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}

	public void setRewardCode_install(String rewardCode_install) {
		this.rewardCode_install = rewardCode_install;
	}

	public void setRewardValue(int rewardValue) {
		this.rewardValue = rewardValue;
	}

	public void setRewardValue_install(int rewardValue_install) {
		this.rewardValue_install = rewardValue_install;
	}

	/**
	 * typeCode accepts any int, and nothing in this class maps it to a meaning or checks it
	 * against the reward fields.
	 */
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	@Override
	public String toString() {
		// Prints only the base group and leaves out every _install field, so two objects that
		// differ only in those fields print the same. Bitmap fields print through Bitmap's own
		// toString, and a null String or Bitmap prints as null.
		return "PromotionInfo [promotionId=" + promotionId + ", bubbleText="
				+ bubbleText + ", buttonUrl=" + buttonUrl
				+ ", promotionBannerPortUrl=" + promotionBannerPortUrl
				+ ", promotionBannerLandUrl=" + promotionBannerLandUrl
				+ ", buttonImg=" + buttonImg + ", promotionBannerPortImg="
				+ promotionBannerPortImg + ", promotionBannerLandImg="
				+ promotionBannerLandImg + ", typeCode=" + typeCode
				+ ", rewardCode=" + rewardCode + ", rewardValue=" + rewardValue
				+ ", eventUrl=" + eventUrl + "]";
	}

}
