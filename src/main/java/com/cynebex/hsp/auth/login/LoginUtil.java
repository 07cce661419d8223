/*
 * Runs the login that follows a web token page. loginByOAuthWithTokenUrl shows a progress dialog,
 * then on a pool thread fetches the token URL, cuts the JSON object out of the body and, when
 * errorType is "success", builds OAuthData from the access_token, access_token_secret and
 * expires_in keys and passes it to loginByOAuth with the stored mLoginTp. loginByOAuth picks a
 * login, map or overwrite-map server call, and every reply goes to handleResult, where most paths
 * end. Failures reuse the static mResultObj, whose detail is overwritten each time. The caller's
 * LoginUtilCB is stored in mOAuthLoginCB before handleResult or onProcessError can run.
 */
package com.cynebex.hsp.auth.login;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginUtil {
    private static final String TAG = "LoginUtil";

    public static final String LOGIN_TYPE_PARAM = "LoginType";

    /**
     * One shared result object for token failures here and in LoginUtilCB; each failure path calls
     * setDetail before reporting it, so the detail holds only the latest failure.
     */
    public static final HSPResult mResultObj = HSPResult.getResult("LOGINSERVICE",
            16385, "wrong OAuthToken");

    public static List mFBReadPermissions = null;
    public static List mFBPublishPermissions = null;
    /**
     * Read when a token fetch succeeds, to choose the branch in loginByOAuth; nothing in this
     * class sets it.
     */
    public static LoginType mLoginTp = null;
    /**
     * Set when the token request completes. handleResult notifies it first,
     * before any dialog or view changes.
     */
    static LoginUtilCB mOAuthLoginCB = null;

    public static enum LoginType {
        LOGIN(1), MAPPING(2), OVERWRITE_MAPPING(3);

        private final int mValue;

        private LoginType(int value) {
            mValue = value;
        }

        /**
         * 1 gives LOGIN and 2 gives MAPPING; any other number, including 0, 3 or a negative one,
         * gives OVERWRITE_MAPPING.
         */
        public static LoginType getLoginTypeByNum(int inden) {
            switch (inden) {
                case 1:
                    return LoginType.LOGIN;
                case 2:
                    return LoginType.MAPPING;
                default:
                    return LoginType.OVERWRITE_MAPPING;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Replaces the stored list rather than appending to it; a null list throws
     * NullPointerException at the log call, before anything is stored.
     */
    public static void addFBReadPermissions(List list) {
        Log.d(TAG, "addFBReadPermissions : " + list.toString());
        mFBReadPermissions = list;
    }

    public static void addFBPublishPermissions(List list) {
        Log.d(TAG, "addFBPublishPermissions : " + list.toString());
        mFBPublishPermissions = list;
    }

    public static void handleResult(HSPResult result) {
        Log.d(TAG, "handleResult : ");

        if (mOAuthLoginCB != null) {
            mOAuthLoginCB.onOAuthLoginListener(result);
        }

        // The processing flag and progress dialogs are cleared on every outcome, so a new login
        // can start whether this one succeeded or failed.
        LoginService.getLoginService().setIsLoginProcessing(false);
        DialogManager.closeAllProgressDialog();

        if (result.isSuccess()) {
            HSPLoginService.setWelcomeLogin(true);
            HSPUiLauncher.getInstance().closeAllView();
        } else {
            // On failure, a non-toast configuration closes the views at once with no dialog;
            // otherwise an error alert is shown.
            HSPConfiguration config = HSPConfiguration
                    .getInstance(ResourceUtil.getContext());

            // These two result codes close the views without an error dialog
            if (config.isToastType() == false
                    || result.getCode() == -2130706321
                    || result.getCode() == 1310831) {
                HSPUiLauncher.getInstance().closeAllView();
            } else {
                // The views stay open until the user dismisses the alert, because only its click
                // handler closes them.
                HSPResultUtil.showErrorAlertDialog(result,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                HSPUiLauncher.getInstance().closeAllView();
                            }
                        });
            }
        }
    }

    /**
     * Branches on the numeric values rather than the constants; the three server calls differ only
     * in the method and the "N" or "Y" flag, and each handler sends its result to handleResult.
     */
    public static void loginByOAuth(OAuthData oauthData, LoginType type) {
        if (type.getValue() == LoginType.LOGIN.getValue()) {
            HSPLoginService.loginByOAuth("toast", oauthData,
                new HSPResHandler()
                    {
                        public void onReceive(Object requestObject,
                                HSPResult result, byte[] values) {
                            Log.d(TAG, "loginByOAuth result : " + result);
                            LoginUtil.handleResult(result);
                        }
                    });

        } else if (type.getValue() == LoginType.MAPPING.getValue()) {
            HSPLoginService.mapByOAuth("toast", oauthData, "N",
                new HSPResHandler()
                    {
                        public void onReceive(Object requestObject,
                                HSPResult result, byte[] values) {
                            Log.d(TAG, "mapByOAuth result : " + result);
                            LoginUtil.handleResult(result);
                        }
                    });

        } else {
            // Only OVERWRITE_MAPPING reaches here, since it is the enum's one remaining value, and
            // it passes "Y" where MAPPING passes "N".
            HSPLoginService.mapByOAuth("toast", oauthData, "Y",
                new HSPResHandler()
                    {
                        public void onReceive(Object requestObject,
                                HSPResult result, byte[] values) {
                            Log.d(TAG, "mapByOAuth result : " + result);
                            LoginUtil.handleResult(result);
                        }
                    });
        }
    }

    /**
     * Returns at once; the HTTP request and all result handling run on a pool thread, and cb is
     * only reached through mOAuthLoginCB or onProcessError.
     */
    public static void loginByOAuthWithTokenUrl(final String tokenUrl,
            LoginUtilCB cb) {
        Log.d(TAG, "loginByOAuthWithTokenUrl");

        // The dialog shown here is closed by handleResult or by the error branches below.
        DialogManager.showProgressDialog(false);
        // Ends the "IDPLogin" measure, which this class never starts; "ToastWeb" below times only
        // the GET call.
        ProfilingManager.endTimeMeasure("IDPLogin");

        // Copied into a final local so the Runnable can capture it.
        final LoginUtilCB call = cb;
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                nameValue.add(new BasicNameValuePair("Accept-Encoding",
                        "gzip, compress"));

                ProfilingManager.startTimeMeasure("ToastWeb");

                HttpUtil.HttpResult ret = HttpUtil.queryRESTUrlWithGET(
                        tokenUrl, nameValue, ResponseType.STRING);

                ProfilingManager.endTimeMeasure("ToastWeb");

                // A null result or any status other than 200 goes to the network error branch at
                // the end.
                if (ret != null && ret.getStatusCode() == 200) {
                    // The cast relies on ResponseType.STRING having been requested.
                    String str = (String) ret.getContent();

                    // The body must contain '{'. The slice below keeps the text from the first '{'
                    // through the last '}', so 'cb({"a":1})' becomes '{"a":1}'. Without a closing
                    // brace the text runs to the end and fails to parse.
                    if (str.indexOf("{") < 0) {
                        Log.d(TAG, "there is no OAuth Token");
                        mResultObj
                                .setDetail("ERROR_TOKEN_AUTH::cannot read Json Data of tokenLogin.nhn("
                                        + str + ")");

                        DialogManager.closeAllProgressDialog();
                        // Stored before handleResult so that handleResult notifies the caller's
                        // callback.
                        LoginUtil.mOAuthLoginCB = call;
                        HSPSilosService.setLoginResult(LoginUtil.mResultObj);
                        handleResult(LoginUtil.mResultObj);
                        return;
                    }

                    // Cut the JSON object out of the response body
                    int jsonEnd = str.lastIndexOf("}");
                    // When the last '}' comes before the first '{', as in "}x{", jsonEnd + 1 would
                    // be no valid end, so the slice runs to the end of the string instead.
                    str = (String) str.subSequence(str.indexOf("{"),
                            jsonEnd < str.indexOf("{") ? str.length() : jsonEnd + 1);

                    LoginUtil.mOAuthLoginCB = call;

                    Log.d(TAG, "getOAuthToken");

                    try {
                        JSONObject json = new JSONObject(str);
                        // A missing errorType key throws JSONException and is reported by the
                        // catch below.
                        String errorType = json.getString("errorType");

                        // A REDIRECT leaves the result to the callback, which opens the web login
                        // view; handleResult is not called here.
                        if (errorType.equalsIgnoreCase("REDIRECT")) {
                            call.onProcessError(json);
                            return;
                        }

                        // Any errorType other than "success" or "redirect" is a failure, compared
                        // without regard to case; the sliced body becomes the result detail.
                        if (!errorType.equalsIgnoreCase("success")) {
                            LoginUtil.mResultObj.setDetail(str);

                            DialogManager.closeAllProgressDialog();

                            HSPConfiguration config = HSPConfiguration
                                    .getInstance(ResourceUtil.getContext());

                            // Without toast type the callback is told at once; with it, only after
                            // the alert is dismissed. The base onProcessError(null) reports
                            // mResultObj through handleResult.
                            if (config.isToastType() == false) {
                                call.onProcessError(null);

                            } else {
                                HSPResultUtil
                                        .showErrorAlertDialog(
                                            LoginUtil.mResultObj,
                                            new DialogInterface.OnClickListener()
                                            {
                                                public void onClick(DialogInterface dialog,
                                                        int which) {
                                                    call.onProcessError(null);
                                                }
                                            });
                            }

                            return;
                        }

                        // All three keys are required; a missing key throws JSONException and is
                        // handled as unreadable data.
                        String oauthToken = json.getString("access_token");
                        String oauthTokenSecret = json.getString("access_token_secret");
                        String expiresIn = json.getString("expires_in");

                        // Stays 0 when expires_in is empty or not a number: "3600" gives 3600,
                        // while "abc" is logged and leaves 0.
                        long expireTime = 0;
                        if (!TextUtils.isEmpty(expiresIn)) {
                            try {
                                expireTime = Long.parseLong(expiresIn);
                            } catch (Exception exception) {
                                Log.d(TAG, "expiresIn : " + expiresIn + "::" + exception.toString());
                            }
                        }

                        String clientId = LncInfoManager
                                .getIdpInfo("toast").getId();
                        Log.d(TAG, "LoginResult expiresIn : " + expiresIn);
                        // The callback stored above is notified once this login's reply reaches
                        // handleResult.
                        LoginUtil.loginByOAuth(OAuthData.createGlobalGameGSquareOAuthData(
                                clientId, null, oauthToken, oauthTokenSecret,
                                expireTime, null), LoginUtil.mLoginTp);

                    } catch (JSONException e0) {
                        // A parse failure puts the sliced body into the detail of the shared
                        // result, records it and reports it.
                        e0.printStackTrace();
                        DialogManager.closeAllProgressDialog();

                        LoginUtil.mResultObj
                                .setDetail("ERROR_TOKEN_AUTH::cannot read Json Data of tokenLogin.nhn("
                                        + str + ")");
                        HSPSilosService.setLoginResult(LoginUtil.mResultObj);
                        handleResult(LoginUtil.mResultObj);
                    }

                } else {
                    // The shared result with the network detail is recorded, but handleResult
                    // receives a separate result with its own code, so the callback and the
                    // dialogs see a different object from the recorded one.
                    LoginUtil.mOAuthLoginCB = call;
                    LoginUtil.mResultObj
                            .setDetail("ERROR_NETWORK_CONNECTION::cannot access tokenLogin");
                    HSPSilosService.setLoginResult(LoginUtil.mResultObj);
                    handleResult(HSPResult.getResult("LOGINSERVICE",
                            4098,
                            "cannot access tokenLogin"));
                }
            }
        });
    }
}
