/*
 * Push registration runs in two stages that share one stored value, the last token the push server
 * accepted, which is kept under KEY_ORG_TOKEN in the push SharedPreferences. requestSubscription
 * writes that token only after the server answers HTTP 200. requestUnsubscription and both
 * agreement requests read it back, so they carry no token until a subscription has succeeded. The
 * get and set agreement requests go to the game server through MashupMessageUtil. On success,
 * keepAgreement mirrors the values into preferences and HSPMessage's static fields, and answer
 * reports the stored preference values to the caller.
 */
package com.ixrorio.hsp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.HSPMessage.HSPAlertAdPushAgreementCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPushAgreementInfo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetPushAgreementInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPushAgreementInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetPushAgreementInfo;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * GCM 푸시 등록 클래스. PushBroker가 이름으로 로드하고 static 메소드만 reflection으로 호출한다.
 * The device's token comes from GCM (sender: the configuration's GCM_PROJECT_NUM) and is subscribed
 * with the push server that the launching info names (serverInfos PUSH, service id
 * toastCloudAppInfo.Push.appKey) for this device (the device id the login sends), so a push to the
 * member who logged in on it reaches it. The ad-push agreement is kept by the game server.
 */
public final class TCPushGCMRegister {
    private static final String TAG = TCPushGCMRegister.class.getSimpleName();

    /**
     * Key of the push server's base URL in the launching info's server map; the subscription paths
     * are appended to it.
     */
    private static final String LNCKEY_FOR_PUSH = "PUSH";

    private TCPushGCMRegister() {
    }

    /**
     * Returns false when the sender or the push server is not known; otherwise the token is fetched
     * and subscribed off the calling thread, and CHECK_REGISTER is written with the result.
     */
    public static Boolean requestSubscription() {
        final Context context = ResourceUtil.getContext();
        final String senderId = HSPCore.getInstance().getConfiguration().getGcmProjectNum();
        final String server = getPushServerUrl();
        final String serviceId = LncInfoManager.getToastCloudPushAppKey();
        // The flag is written false here, so an earlier successful registration does not stay
        // recorded once the sender or server is missing.
        if (StringUtil.isEmpty(senderId) || server == null || serviceId == null) {
            Log.w(TAG, "requestSubscription: no GCM sender or push server");
            PreferenceUtil.savePreferenceWithPackg(HSPMessage.CHECK_REGISTER, false);
            return false;
        }

        // The GCM register call and the HTTP post both block, so they run on the pool. The caller
        // only learns that the work was queued, and the outcome arrives later in CHECK_REGISTER.
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                boolean registered = false;
                try {
                    // Throws IOException when GCM cannot hand out a token; the catch below then
                    // leaves registered false.
                    String token = GoogleCloudMessaging.getInstance(context).register(senderId);
                    SharedPreferences prefs = getPushPreferences(context);

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_SERVICE_ID, serviceId));
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_APP_NAME, AppUtil.getDefaultAppName(context)));
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_DEVICE_ID, DeviceInfoUtil.getUdid(context)));
                    // The original token is the last accepted one, or the new token itself on a
                    // first subscription, so the server can swap one for the other. Example:
                    // stored "A" and new "B" send org=A and new=B, and "B" is stored after a 200;
                    // with nothing stored, both fields carry "B".
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_ORG_TOKEN, prefs.getString(HSPPushManager.KEY_ORG_TOKEN, token)));
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_NEW_TOKEN, token));
                    params.add(new BasicNameValuePair(HSPPushManager.KEY_LIGHTHOUSE_URL, LncInfoManager.getLightHouseUrl()));
                    // True only for an HTTP 200 answer; any other status, a null result or an I/O
                    // error gives false.
                    registered = post(server + "/subscription", params);
                    if (registered) {
                        // The token is saved only after the server accepts it, so a failed post
                        // leaves the old token to be sent as the original next time.
                        prefs.edit().putString(HSPPushManager.KEY_ORG_TOKEN, token).commit();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "requestSubscription: GCM register failed " + e.getMessage());
                }
                Log.d(TAG, "requestSubscription: registered=" + registered);
                // Runs after both success and a caught GCM failure, so the flag matches this
                // attempt's outcome.
                PreferenceUtil.savePreferenceWithPackg(HSPMessage.CHECK_REGISTER, registered);
            }
        });
        return true;
    }

    /**
     * Takes the token's subscription back from the push server off the calling thread; false when
     * there is nothing to take back.
     */
    public static Boolean requestUnsubscription() {
        final Context context = ResourceUtil.getContext();
        final String server = getPushServerUrl();
        final String serviceId = LncInfoManager.getToastCloudPushAppKey();
        // Null here means no subscription has ever been accepted, because only a successful
        // subscription writes this key.
        final String token = getPushPreferences(context).getString(HSPPushManager.KEY_ORG_TOKEN, null);
        // Nothing is queued and false is returned when any of the three is missing.
        if (server == null || serviceId == null || token == null) {
            Log.w(TAG, "requestUnsubscription: not subscribed");
            return false;
        }

        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(HSPPushManager.KEY_SERVICE_ID, serviceId));
                params.add(new BasicNameValuePair(HSPPushManager.KEY_DEVICE_ID, DeviceInfoUtil.getUdid(context)));
                params.add(new BasicNameValuePair(HSPPushManager.KEY_ORG_TOKEN, token));
                boolean unsubscribed = post(server + "/unsubscription", params);
                Log.d(TAG, "requestUnsubscription: unsubscribed=" + unsubscribed);
                // CHECK_REGISTER is cleared only when the server confirms the removal; on failure
                // it keeps its earlier value.
                if (unsubscribed) {
                    PreferenceUtil.savePreferenceWithPackg(HSPMessage.CHECK_REGISTER, false);
                }
            }
        });
        return true;
    }

    /**
     * Reads the member's agreement from the game server, keeps it where HSPMessage reads it and
     * answers the stored values through the callback.
     */
    public static void getAdPushAgreement(final HSPAlertAdPushAgreementCB callback) {
        ReqGetPushAgreementInfo request = new ReqGetPushAgreementInfo();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = HSPCore.getInstance().getGameNo();
        // May be null when the device has not yet subscribed successfully.
        request.deviceToken = getPushPreferences(ResourceUtil.getContext()).getString(HSPPushManager.KEY_ORG_TOKEN, null);
        request.deviceId = DeviceInfoUtil.getUdid(ResourceUtil.getContext());

        MashupMessageUtil.request(request, new HSPUiResHandler() {
            @Override
            public void onReceive(Object context, HSPResult result, byte[] data) {
                // A failed transport result is passed on unchanged. A nonzero header status is
                // turned into a MASHUP result, and the stored values are then left as they were.
                if (result.isSuccess()) {
                    AnsGetPushAgreementInfo answer = new AnsGetPushAgreementInfo();
                    MashupMessageUtil.load(answer, data);
                    if (answer.header.status != 0) {
                        result = HSPResult.getResult("MASHUP", answer.header.status);
                    } else {
                        keepAgreement(answer.allowPromotionMsg, answer.allowPromotionMsgAtNight);
                    }
                }
                // Reached on every path, so the callback fires once per request, and on failure it
                // reports the previously kept agreement.
                answer(callback, result);
            }
        });
    }

    /**
     * Sends the agreement to the game server; once it is kept there it is kept here too, shown to
     * the user when useResultUI is set, and the stored values are answered through the callback.
     */
    public static void setAdPushAgreement(final boolean agreed, final boolean nightly, final boolean useResultUI,
                                          final HSPAlertAdPushAgreementCB callback) {
        ReqSetPushAgreementInfo request = new ReqSetPushAgreementInfo();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.deviceId = DeviceInfoUtil.getUdid(ResourceUtil.getContext());
        request.deviceToken = getPushPreferences(ResourceUtil.getContext()).getString(HSPPushManager.KEY_ORG_TOKEN, null);
        request.allowPromotionMsg = agreed;
        request.allowPromotionMsgAtNight = nightly;
        request.reserved = "";

        MashupMessageUtil.request(request, new HSPUiResHandler() {
            @Override
            public void onReceive(Object context, HSPResult result, byte[] data) {
                if (result.isSuccess()) {
                    AnsSetPushAgreementInfo answer = new AnsSetPushAgreementInfo();
                    MashupMessageUtil.load(answer, data);
                    if (answer.header.status != 0) {
                        result = HSPResult.getResult("MASHUP", answer.header.status);
                    } else {
                        // The values sent are kept, not values read from the answer, because the
                        // set request is accepted as given.
                        keepAgreement(agreed, nightly);
                        HSPMessage.mIsUseResultUI = useResultUI;
                        if (useResultUI) {
                            // Shown only after the server kept the choice, never for a rejected
                            // request.
                            showResult(agreed, nightly);
                        }
                    }
                }
                answer(callback, result);
            }
        });
    }

    /**
     * Writes both the preferences and HSPMessage's static fields so that the two copies stay in
     * step.
     */
    private static void keepAgreement(boolean adPush, boolean nightAdPush) {
        PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_PUSH_KEY, adPush);
        PreferenceUtil.savePreferenceWithPackg(HSPMessage.AD_NIGHT_PUSH_KEY, nightAdPush);
        HSPMessage.mIsAcceptAdPush = adPush;
        HSPMessage.mIsAcceptAdNightPush = nightAdPush;
    }

    /**
     * A null callback is skipped. The booleans come from preferences rather than the response, so
     * a caller sees exactly what was last kept.
     */
    private static void answer(HSPAlertAdPushAgreementCB callback, HSPResult result) {
        if (callback != null) {
            callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(HSPMessage.AD_PUSH_KEY),
                    PreferenceUtil.getBooleanValPreferenceWithPackg(HSPMessage.AD_NIGHT_PUSH_KEY), result);
        }
    }

    /** 광고성 PUSH 수신 동의 결과와 처리 일자를 알린다. */
    private static void showResult(boolean agreed, boolean nightly) {
        // Formats the processing date as year, month and day separated by dots.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Night consent is mentioned only when the member agreed; a refusal shows a single
        // sentence.
        String text = agreed ? "광고성 PUSH 알림 수신에 동의하셨습니다 (야간 " + (nightly ? "동의" : "거부") + ")"
                : "광고성 PUSH 알림 수신을 거부하셨습니다";
        Toast.makeText(ResourceUtil.getContext(), text + " : " + date, Toast.LENGTH_LONG).show();
    }

    private static String getPushServerUrl() {
        Map serverInfoMap = LncInfoManager.getServerInfoMap();
        // Null when there is no server map or no PUSH entry, and callers treat that as having no
        // push server.
        return serverInfoMap == null ? null : (String) serverInfoMap.get(LNCKEY_FOR_PUSH);
    }

    private static SharedPreferences getPushPreferences(Context context) {
        // The same file name as HSPPushManager's constant, so the receiver side and this class
        // share one store.
        return context.getSharedPreferences(HSPPushManager.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static boolean post(String url, List<NameValuePair> params) {
        try {
            // The parameters are sent as a UTF-8 form body.
            HttpUtil.HttpResult result = HttpUtil.queryRESTUrlWithPOST(url, new UrlEncodedFormEntity(params, "UTF-8"));
            // Only status 200 counts as success. Example: a 201 or 204 answer returns false.
            return result != null && result.getStatusCode() == HttpStatus.SC_OK;
        } catch (IOException e) {
            Log.e(TAG, "post " + url + " failed " + e.getMessage());
            return false;
        }
    }
}
