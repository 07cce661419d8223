/*
 * Builds the URLs of login-server web pages (agreement, identity check, login, welcome,
 * member-number change, account mapping) and of third-party OAuth login pages, returned as strings
 * for a caller to open. Base addresses and client ids come from LncInfoManager, and the game id,
 * member number and ticket come from HSPCore. Several builders share getLastLoginId, which adds an
 * encoded id parameter only when a last login id exists. No state is kept between calls, and most
 * builders log the finished URL before returning it.
 */
package com.ixrorio.hsp.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPVersion;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hspls.api.GuestLoginDataManager;

import java.util.Map;

public final class AuthPageUrlUtil {

    private static final String TAG = "AuthPageUrlUtil";

    private AuthPageUrlUtil() {
    }

    /**
     * Toast games take the base from the "ixrorioLoginUrl_JP" entry of the login URL map, and
     * other games use the login server URL. The id parameter is added only when a last login id
     * exists.
     */
    public static String getAgreementPageUrl() {
        String pageUrl;
        if(HSPServiceDomain.isObdaNo()) {
            // Only this branch reads the login URL map. The else branch, like most builders here,
            // starts from the login server URL, and both append the same /hsp/agree.nhn path.
            pageUrl = ((String) LncInfoManager.getLoginUrlMap().get("ixrorioLoginUrl_JP")) + "/hsp/agree.nhn";
        } else {
            pageUrl = LncInfoManager.getLoginServerUrl() + "/hsp/agree.nhn";
        }

        // gid opens the query string with '?', so the optional id that follows is joined with '&'.
        pageUrl += "?gid=" + HSPCore.getInstance().getGameID();

        // getLastLoginId gives null, not an empty string, when there is no id, and the isEmpty
        // check then leaves the id parameter out entirely.
        String loginId = getLastLoginId();
        if (!StringUtil.isEmpty(loginId)) {
            pageUrl += "&id=" + loginId;
        }

        Log.d(TAG, "getAgreementPageUrl: " + pageUrl);

        return pageUrl;
    }

    public static String getAuthIndentityPageUrl() {
        // The fixed m=loginform parameter already opens the query, so id is joined with '&'. No
        // gid is sent on this page.
        String pageUrl = LncInfoManager.getLoginServerUrl() + "/hsp/authIdentity.nhn?m=loginform";
        String loginId = getLastLoginId();
        if (!StringUtil.isEmpty(loginId)) {
            pageUrl += "&id=" + loginId;
        }

        Log.d(TAG, "getAuthIndentityPage: " + pageUrl);

        return pageUrl;
    }

    public static String getChangeMemberNoPageUrl() {
        // gid and the platform version go first, and the member details are appended after them as
        // one block.
        StringBuffer pageUrl = new StringBuffer(LncInfoManager.getLoginServerUrl())
                .append("/hsp/input.nhn")
                .append("?gid=")
                .append(HSPCore.getInstance().getGameID())
                .append("&pver=")
                .append(HSPVersion.getHSPPlatformVersion());

        String guestUUId = "";
        // Without a stored guest UUID the devicekey parameter is still sent with an empty value,
        // e.g. "&devicekey=&deviceidentifier=...".
        if (GuestLoginDataManager.hasGuestLoginUUID()) {
            guestUUId = GuestLoginDataManager.loadGuestLoginUUIDNeo();
        }
        StringBuffer infoSection = new StringBuffer("&currentsno=")
                .append(HSPCore.getInstance().getMemberNo())
                .append("&devicekey=")
                .append(guestUUId)
                .append("&deviceidentifier=")
                .append(DeviceInfoUtil.getUdid(ResourceUtil.getContext()))
                .append("&ticket=")
                .append(StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()));

        pageUrl.append(infoSection);

        Log.d(TAG, "getChangeMemberNoPageUrl: " + pageUrl.toString());

        return pageUrl.toString();
    }

    /**
     * Both branches feed the callers' isEmpty check, so an empty or null stored id becomes null
     * and no id parameter is added. Otherwise the id is Base64-encoded without line breaks and
     * then passed through getUrlEncodedString, because Base64 output can hold '+', '/' and '='
     * padding. Example: "ab" encodes to "YWI=", whose '=' is then URL-encoded.
     */
    private static String getLastLoginId() {
        String loginId = HSPLoginService.getLastLoginId();

        if (TextUtils.isEmpty(loginId)) {
            loginId = null;
        } else {
            loginId = Base64.encodeToString(loginId.getBytes(), Base64.NO_WRAP);
            loginId = StringUtil.getUrlEncodedString(loginId);
        }

        return loginId;
    }

    /**
     * Providers are matched ignoring case, and any other provider yields null. IXRORIO is sent
     * with the HANGAMEJP client id, and EMAIL with the HANGAMEJP_EMAIL client id.
     */
    public static String getLoginIxrorioJpPageUrl(String authProvider) {
        String loginPageUrl = null;

        if (OAuthProvider.IXRORIO.equalsIgnoreCase(authProvider)) {
            // IXRORIO wraps an authorize URL built from the "ixrorioOAuthUrl" map entry as the
            // nexturl of a fixed login page. The inner URL is appended as built, not URL-encoded,
            // and uses the HANGAMEJP client id.
            String loginPageUrlServer = "https://touch.ixrorio.co.jp/spweb/login/index.nhn?nexturl=";
            String loginPageUrlCont = LncInfoManager.getLoginUrlMap().get("ixrorioOAuthUrl") + "/authorize.nhn";
            loginPageUrlCont += "?response_type=code";
            loginPageUrlCont += "&client_id=" + LncInfoManager.getIdpClientId(OAuthProvider.HANGAMEJP);
            loginPageUrlCont += "&scope=r_profile";
            loginPageUrl = loginPageUrlServer + loginPageUrlCont;

        } else if (OAuthProvider.EMAIL.equalsIgnoreCase(authProvider)) {
            // EMAIL builds the same kind of authorize URL from the "ixrorioEmailOAuthUrl" entry,
            // but attaches it to the login server's /egm/login.nhn instead of the fixed page.
            String loginPageUrlCont = LncInfoManager.getLoginUrlMap().get("ixrorioEmailOAuthUrl") + "/authorize.nhn";
            loginPageUrlCont += "?response_type=code";
            loginPageUrlCont += "&client_id=" + LncInfoManager.getIdpClientId(OAuthProvider.HANGAMEJP_EMAIL);
            loginPageUrlCont += "&scope=r_profile";

            loginPageUrl = LncInfoManager.getLoginServerUrl() + "/egm/login.nhn?nexturl=" + loginPageUrlCont;

        } else if (OAuthProvider.FACEBOOK.equalsIgnoreCase(authProvider)) {
            String redirectUrl = LncInfoManager.getSnsRedirectionUrl(OAuthProvider.FACEBOOK);
            String key = LncInfoManager.getSnsConsumerKey(OAuthProvider.FACEBOOK);

            // FACEBOOK goes straight to the dialog endpoint with response_type=token. It takes the
            // consumer key and redirect URL from LncInfoManager and appends both as returned.
            loginPageUrl = "https://www.facebook.com/dialog/oauth/";
            loginPageUrl += "?scope=email,user_birthday";
            loginPageUrl += "&client_id=" + key;
            loginPageUrl += "&redirect_uri=" + redirectUrl;
            loginPageUrl += "&display=touch";
            loginPageUrl += "&response_type=token";
        }

        // Null for any provider other than the three above, including null input, since
        // equalsIgnoreCase on a constant returns false for null.
        return loginPageUrl;
    }

    public static String getLoginPageUrl() {
        // Unlike the agreement page, the base always comes from the login server URL. readonly=N
        // is appended after the optional id, so it is always the last parameter.
        String pageUrl = LncInfoManager.getLoginServerUrl() + "/hsp/login.nhn?gid=" + HSPCore.getInstance().getGameID();
        String loginId = getLastLoginId();
        if (!StringUtil.isEmpty(loginId)) {
            pageUrl += "&id=" + loginId;
        }

        pageUrl += "&readonly=N";

        Log.d(TAG, "getLoginPageUrl: " + pageUrl);

        return pageUrl;
    }

    /**
     * Providers are matched case-sensitively, unlike getLoginIxrorioJpPageUrl. Unknown providers
     * give "" rather than null. IXRORIO reuses the plain login page.
     */
    public static String getLoginPageUrl(String authProvider) {
        // Starts as "" so an unmatched or null provider returns an empty string. equals on the
        // constant also accepts a null argument.
        String loginPageUrl = "";
        if (OAuthProvider.IXRORIO.equals(authProvider)) {
            loginPageUrl = getLoginPageUrl();

        } else if (OAuthProvider.NAVER.equals(authProvider)) {
            loginPageUrl = "https://nid.naver.com/oauth2.0/authorize";
            loginPageUrl += "?client_id=YOUR_NAVER_CLIENT_ID";
            loginPageUrl += "&response_type=code";
            loginPageUrl += "&redirect_uri=";
            // Only the redirect_uri value is URL-encoded; the other parameters are fixed literals.
            loginPageUrl += StringUtil.getUrlEncodedString("http://eos.game.naver.com/api/psCheckNaver.nhn");
            loginPageUrl += "&state=absced";
        }

        Log.d(TAG, "getLoginPageUrl: " + loginPageUrl);

        return loginPageUrl;
    }

    public static String getMappingEmailPageUrl(String maliasName) {
        String pageUrl;

        pageUrl = ((String) LncInfoManager.getLoginUrlMap().get("emailIxrorioMappingUrl")) + "?gbnUI=2012";
        // maliasName is dereferenced directly, so it must be non-null here, unlike
        // getMappingPageUrl, which turns null into an empty malias. The name is Base64-encoded and
        // then URL-encoded, e.g. "ab" becomes "YWI=" before its '=' is escaped.
        String encodedName = Base64.encodeToString(maliasName.getBytes(), Base64.NO_WRAP);
        pageUrl += "&malias=" + StringUtil.getUrlEncodedString(encodedName);
        pageUrl += "&gid=" + StringUtil.getUrlEncodedString(HSPCore.getInstance().getGameID());

        Log.d(TAG, "getMappingEmailPageUrl: " + pageUrl);

        return pageUrl;
    }

    public static String getMappingPageUrl(String maliasName) {
        String pageUrl = null;

        String loginServerUrl = LncInfoManager.getLoginServerUrl();
        // Returns null, not "", when no login server URL is available, before any encoding or
        // logging happens.
        if (StringUtil.isEmpty(loginServerUrl)) {
            return pageUrl;
        }

        String encodedName = "";
        // A null or empty name leaves encodedName as "", so the malias parameter is still sent,
        // with an empty value.
        if (!StringUtil.isEmpty(maliasName)) {
            encodedName = Base64.encodeToString(maliasName.getBytes(), Base64.NO_WRAP);
        }

        Log.d(TAG, "Nickname : " + encodedName);

        // Japanese Ixrorio uses co.nhn and also sends pver. All other cases use
        // mappingDeviceToHID.nhn without pver.
        if(HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
            pageUrl = loginServerUrl + "/hsp/co.nhn";
            pageUrl += "?gbnUI=2012";
            pageUrl += "&malias=" + StringUtil.getUrlEncodedString(encodedName);
            pageUrl += "&gid=" + StringUtil.getUrlEncodedString(HSPCore.getInstance().getGameID());
            pageUrl += "&pver=" + HSPVersion.getHSPPlatformVersion();

        } else {
            pageUrl = loginServerUrl + "/hsp/mappingDeviceToHID.nhn";
            pageUrl += "?gbnUI=2012";
            pageUrl += "&malias=" + StringUtil.getUrlEncodedString(encodedName);
            pageUrl += "&gid=" + StringUtil.getUrlEncodedString(HSPCore.getInstance().getGameID());
        }

        Log.d(TAG, "getMappingPageUrl: " + pageUrl);

        return pageUrl;
    }

    public static String getNeoWelcomePageUrl() {
        // Same shape as getWelcomePageUrl, but on welcometop.nhn and with pver added between gid
        // and the optional id.
        String pageUrl = LncInfoManager.getLoginServerUrl() + "/hsp/welcometop.nhn";
        pageUrl += "?gid=" + HSPCore.getInstance().getGameID();
        pageUrl += "&pver=" + HSPVersion.getHSPPlatformVersion();

        String loginId = getLastLoginId();
        if (!StringUtil.isEmpty(loginId)) {
            pageUrl += "&id=" + loginId;
        }

        Log.d(TAG, "getWelcomePageUrl: " + pageUrl);

        return pageUrl;
    }

    public static String getToastLoginPageUrl(String authProvider) {
        String pageUrl = "";

        // The entry is joined directly to "login.nhn", so it has to end with a path separator.
        // Every branch below shares this base, and an unmatched or null provider returns ""
        // without using it.
        String toastLoginUrl = (String) LncInfoManager.getLoginUrlMap().get("toastLoginUrl");

        if (OAuthProvider.IXRORIO.equals(authProvider)) {
            // For IXRORIO, Toast games send clientType=APP and other games send OAUTH.
            if(HSPServiceDomain.isObdaNo()) {
                // The two IXRORIO branches differ only in clientType, APP versus OAUTH. Both use
                // the client id looked up for the provider passed in.
                pageUrl = toastLoginUrl + "login.nhn?snsCd=ixrorio";
                pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(authProvider);
                pageUrl += "&clientType=APP";
                pageUrl += "&svcUrl=";
                pageUrl += "&viewType=mobile_app";
            } else {
                pageUrl = toastLoginUrl + "login.nhn?snsCd=ixrorio";
                pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(authProvider);
                pageUrl += "&clientType=OAUTH";
                pageUrl += "&svcUrl=";
                pageUrl += "&viewType=mobile_app";
            }
        } else if(OAuthProvider.NEID.equals(authProvider)){
            // For NEID, Toast games use the TOAST client id and add smsAuthInfoYn=Y. Other games
            // use the IXRORIO client id.
            if(HSPServiceDomain.isObdaNo()) {
                // When isObdaNo holds, the NEID page uses the TOAST client id and adds
                // smsAuthInfoYn=Y. Otherwise it uses the IXRORIO client id and sends no SMS flag.
                pageUrl = toastLoginUrl + "login.nhn?snsCd=neid";
                pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(OAuthProvider.TOAST);
                pageUrl += "&smsAuthInfoYn=Y";
                pageUrl += "&clientType=OAUTH";
                pageUrl += "&svcUrl=";
                pageUrl += "&viewType=mobile_app";
            }else {
                pageUrl = toastLoginUrl + "login.nhn?snsCd=neid";
                pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(OAuthProvider.IXRORIO);
                pageUrl += "&clientType=OAUTH";
                pageUrl += "&svcUrl=";
                pageUrl += "&viewType=mobile_app";
            }
        } else if (OAuthProvider.FACEBOOK.equals(authProvider)) {
            // FACEBOOK and GOOGLE take snsCd from the provider constant itself and use
            // viewType=mobile, where the IXRORIO and NEID pages use mobile_app.
            pageUrl = toastLoginUrl + "login.nhn?snsCd=" + OAuthProvider.FACEBOOK;
            pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(authProvider);
            pageUrl += "&clientType=OAUTH";
            pageUrl += "&svcUrl=";
            pageUrl += "&viewType=mobile";

        } else if (OAuthProvider.GOOGLE.equals(authProvider)) {
            pageUrl = toastLoginUrl + "login.nhn?snsCd=" + OAuthProvider.GOOGLE;
            pageUrl += "&clientId=" + LncInfoManager.getIdpClientId(authProvider);
            pageUrl += "&clientType=OAUTH";
            pageUrl += "&svcUrl=";
            pageUrl += "&viewType=mobile";
        }

        Log.d(TAG, "getToastLoginPageUrl: " + pageUrl);

        return pageUrl;
    }

    public static String getWelcomePageUrl() {
        // welcome2.nhn carries only gid and the optional id, without pver.
        String pageUrl = LncInfoManager.getLoginServerUrl() + "/hsp/welcome2.nhn";
        pageUrl += "?gid=" + HSPCore.getInstance().getGameID();

        String loginId = getLastLoginId();
        if (!StringUtil.isEmpty(loginId)) {
            pageUrl += "&id=" + loginId;
        }

        Log.d(TAG, "getWelcomePageUrl: " + pageUrl);

        return pageUrl;
    }
}
