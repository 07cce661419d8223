package com.ixrorio.hsp;

/**
 * OAuth data the game already holds for an IdP, passed to HSPCore.login.
 */
public class HSPOAuthData {

    public String accessToken;
    public String accessTokenSecret;
    public String refreshToken;
    public long expireTime;
    public String extra;

    public String toString() {
        return "HSPOAuthData[accessToken=" + accessToken + ", expireTime=" + expireTime + ", extra=" + extra + "]";
    }
}
