/*
 * Immutable value for one social friend: the three fields are final and set once by the
 * constructor, and toString prints them all.
 */
package com.ixrorio.hsp.social;

/**
 * SNS(페이스북, 구글플러스) 친구 한 명의 정보: IdP ID, 이름, 프로필 이미지 URL.
 */
public class SocialFriendProfile {

    private final String mId;
    private final String mName;
    private final String mImageUrl;

    /**
     * None of the arguments is checked, so a null is stored and returned as given.
     */
    public SocialFriendProfile(String id, String name, String imageUrl) {
        mId = id;
        mName = name;
        mImageUrl = imageUrl;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String toString() {
        return "SocialFriendProfile [Id=" + mId + ", Name=" + mName + ", ImageUrl=" + mImageUrl + "]";
    }
}
