package com.ixrorio.hsp.auth;

/**
 * IdP user ID and provider of the logged-in member.
 */
public class OAuthInfo {

    private final String mOAuthUserID;
    private final String mOAuthProvider;

    public OAuthInfo(String oAuthUserID, String oAuthProvider) {
        mOAuthUserID = oAuthUserID;
        mOAuthProvider = oAuthProvider;
    }

    public String toString() {
        return "OAuthInfo[oAuthUserID=" + mOAuthUserID + ", oAuthProvider=" + mOAuthProvider + "]";
    }
}
