package com.ixrorio.hsp.auth;

import com.ixrorio.hsp.HSPOAuthData;

/**
 * OAuth credentials handed to the login server: the IdP's client (consumer) key and secret, the
 * user's token with its secret, refresh token and expiry, and extra data (the IdP user ID or a
 * JSON string, depending on the provider).
 */
public class OAuthData {

    public String consumerKey;
    public String consumerSecret;
    public String oauthToken;
    public String oauthTokenSecret;
    public String oauthRefreshToken;
    public long oauthTokenExpireTime;
    public String extra;

    public static OAuthData createGlobalGameGSquareOAuthData(String clientId, String clientSecret, String token, String tokenSecret, long expireTime, String extra) {
        OAuthData data = new OAuthData();
        data.consumerKey = clientId;
        data.consumerSecret = clientSecret;
        data.oauthToken = token;
        data.oauthTokenSecret = tokenSecret;
        data.oauthTokenExpireTime = expireTime;
        data.extra = extra;
        return data;
    }

    /**
     * idpAuthData is the IdP user ID the login page hands over; the server reads it from extra.
     */
    public static OAuthData createIxrorioExOAuthData(String idpAuthData, String token) {
        OAuthData data = new OAuthData();
        data.oauthToken = token;
        data.extra = idpAuthData;
        return data;
    }

    public static OAuthData convertOAuthData(HSPOAuthData hspOAuthData) {
        if (hspOAuthData == null) {
            return null;
        }
        OAuthData data = new OAuthData();
        data.oauthToken = hspOAuthData.accessToken;
        data.oauthTokenSecret = hspOAuthData.accessTokenSecret;
        data.oauthRefreshToken = hspOAuthData.refreshToken;
        data.oauthTokenExpireTime = hspOAuthData.expireTime;
        data.extra = hspOAuthData.extra;
        return data;
    }

    public String toString() {
        return "OAuthData[consumerKey=" + consumerKey + ", token=" + oauthToken + ", expireTime=" + oauthTokenExpireTime + ", extra=" + extra + "]";
    }
}
