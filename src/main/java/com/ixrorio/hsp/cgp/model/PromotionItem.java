/*
 * Holds one promotion's settings as a mutable bean: numeric id, type and reward fields, display
 * texts and URLs, and Bitmaps for a button and two banners. Values are filled either all at once
 * through the full constructor or one by one through the setters. They are read back through
 * matching getters with no checks or conversion.
 */
package com.ixrorio.hsp.cgp.model;

import android.graphics.Bitmap;

public class PromotionItem {
    /**
     * Ints start at 0, strings at "" and Bitmaps at null, so a no-argument instance returns no
     * null text until a setter or the full constructor stores one.
     */
    private int    promotionType = 0;
    private int    promotionId   = 0;
    private String bubbleText    = "";
    private String buttonUrl     = "";
    private String promotionBannerPortUrl = "";
    private String promotionBannerLandUrl = "";
    /**
     * The three Bitmaps stay null until set; the URL fields beside them are kept separately, and
     * nothing in this class links a URL to its image.
     */
    private Bitmap buttonImg     = null;
    private Bitmap promotionBannerPortImg   = null;
    private Bitmap promotionBannerLandImg   = null;
    private int    typeCode      = 0;
    private String rewardCode    = "";
    private int    rewardValue   = 0;
    private String eventUrl      = "";

    /**
     * Leaves every field at its declared default.
     */
    public PromotionItem() {/* initialized */}

    /**
     * Takes promotionId before promotionType, the reverse of the field order, so callers passing
     * the two ints by position must keep that order; every argument is stored as given, with no
     * null or range check.
     */
    public PromotionItem(final int promotionId, final int promotionType, final String bubbleText, final String buttonUrl, final String promotionBannerPortUrl, final String promotionBannerLandUrl, final Bitmap buttonImg, final Bitmap promotionBannerPortImg, final Bitmap promotionBannerLandImg, final int typeCode, final String rewardCode, final int rewardValue, final String eventUrl) {
        super();
        this.promotionId = promotionId;
        this.promotionType = promotionType;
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
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public Bitmap getButtonImg() {
        return buttonImg;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }
    public Bitmap getPromotionBannerLandImg() {
        return promotionBannerLandImg;
    }
    public String getPromotionBannerLandUrl() {
        return promotionBannerLandUrl;
    }

    public Bitmap getPromotionBannerPortImg() {
        return promotionBannerPortImg;
    }
    public String getPromotionBannerPortUrl() {
        return promotionBannerPortUrl;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setBubbleText(final String bubbleText) {
        this.bubbleText = bubbleText;
    }

    /**
     * Setters store the reference they are given, so a Bitmap passed in is shared with the caller
     * rather than copied.
     */
    public void setButtonImg(final Bitmap buttonImg) {
        this.buttonImg = buttonImg;
    }

    public void setButtonUrl(final String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setEventUrl(final String eventUrl) {
        this.eventUrl = eventUrl;
    }
    public void setPromotionBannerLandImg(final Bitmap bannerLandImg) {
        this.promotionBannerLandImg = bannerLandImg;
    }
    public void setPromotionBannerLandUrl(final String bannerLandUrl) {
        this.promotionBannerLandUrl = bannerLandUrl;
    }

    public void setPromotionBannerPortImg(final Bitmap bannerPortImg) {
        this.promotionBannerPortImg = bannerPortImg;
    }

    public void setPromotionBannerPortUrl(final String bannerPortUrl) {
        this.promotionBannerPortUrl = bannerPortUrl;
    }

    public void setPromotionId(final int promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionType(final int promotionType) {
        this.promotionType = promotionType;
    }

    public void setRewardCode(final String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public void setRewardValue(final int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setTypeCode(final int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Builds one line of the form "PromotionInfo [promotionId=..., ...]" listing every field
     * except promotionType; Bitmaps print through their own toString, and null strings appear as
     * "null".
     */
    @Override
    public String toString() {
        return "PromotionInfo [promotionId=" + this.promotionId + ", bubbleText=" + this.bubbleText + ", buttonUrl=" + this.buttonUrl + ", promotionBannerPortUrl=" + this.promotionBannerPortUrl + ", promotionBannerLandUrl=" + this.promotionBannerLandUrl + ", buttonImg=" + this.buttonImg + ", promotionBannerPortImg=" + this.promotionBannerPortImg + ", promotionBannerLandImg=" + this.promotionBannerLandImg + ", typeCode=" + this.typeCode + ", rewardCode=" + this.rewardCode + ", rewardValue=" + this.rewardValue + ", eventUrl=" + this.eventUrl + "]";
    }

}
