/*
 * Carries the outcome of a promotion and reward check: three boolean flags and a promotion type,
 * set through a constructor or setters and read back through getters.
 */
package com.ixrorio.hsp.cgp.model;

public class ResponseCheck {
    private boolean promotionCheck    = false;
    private boolean rewardCheck       = false;
    private boolean rewardCheckByInstall = false;
    /**
     * Has no initializer; the no-argument constructor sets it to -1, while the four-argument one
     * stores whatever is passed.
     */
    private int promotionType;

    public ResponseCheck() {
        setPromotionType(-1);
    }

    public ResponseCheck(final boolean promotionCheck, final boolean rewardCheck, final boolean rewardCheckByInstall, final int promotionType) {
        super();
        this.promotionCheck = promotionCheck;
        this.rewardCheck = rewardCheck;
        this.rewardCheckByInstall = rewardCheckByInstall;
        this.promotionType = promotionType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * True when either reward flag is set, e.g. rewardCheck false and rewardCheckByInstall true
     * gives true; false only when both are false.
     */
    public boolean isOneOrAllRewardCheck() {
        return rewardCheck || rewardCheckByInstall;
    }

    public boolean isPromotionCheck() {
        return promotionCheck;
    }

    public boolean isRewardCheck() {
        return rewardCheck;
    }

    public boolean isRewardCheckByInstall() {
        return rewardCheckByInstall;
    }

    public void setPromotionCheck(final boolean promotionCheck) {
        this.promotionCheck = promotionCheck;
    }

    public void setPromotionType(final int promotionType) {
        this.promotionType = promotionType;
    }

    public void setRewardCheck(final boolean rewardCheck) {
        this.rewardCheck = rewardCheck;
    }

    public void setRewardCheckByInstall(final boolean rewardCheckByInstall) {
        this.rewardCheckByInstall = rewardCheckByInstall;
    }

}
