package com.ixrorio.hsp.sns;

/**
 * A Facebook friend as HSP knows it: the Facebook ID, the HSP member number (null when the friend
 * has none) and whether the member follows them.
 */
public class HSPFacebookProfile {

	String mFacebookId;
	Long mMemberNo;
	Boolean mIsMyFriend;

	public HSPFacebookProfile() {
	}

	public String getFacebookId() {
		return mFacebookId;
	}

	public Long getMemberNo() {
		return mMemberNo;
	}

	public Boolean isMyFriend() {
		return mIsMyFriend;
	}

	public String toString() {
		return "HSPFacebookProfile[facebookId=" + mFacebookId + ", memberNo=" + mMemberNo + ", isMyFriend=" + mIsMyFriend + "]";
	}
}
