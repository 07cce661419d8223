package stand;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPushAgreementInfo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendPushMsg;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetPushAgreementInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPushAgreementInfo;

/**
 * STAND-IN (part of ServerStandIn): the push server and the game server's push answers. The launching
 * info names the push server (serverInfos PUSH, toastCloudAppInfo.Push.appKey); it keeps the tokens
 * subscribed over HTTP (POST /push/subscription and /push/unsubscription, form fields as the SDK's
 * HSPPushManager names them) with the device each comes from. The game server keeps each member's ad-push
 * agreement, and a push sent to a member (ReqSendPushMsg) goes through GCM to the subscribed tokens of the
 * device the member last logged in on (AuthAnswers' record): the sender's data with "content" (the message)
 * and "id". State is kept in ServerStandIn.state().
 */
public final class PushAnswers {

    private PushAnswers() {
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        answerers.put("ReqGetPushAgreementInfo", (req, ans, s) -> {
            ReqGetPushAgreementInfo r = (ReqGetPushAgreementInfo) req;
            boolean[] agreement = (boolean[]) s.state().get(agreementKey(r.gameNo, r.memberNo));
            if (agreement != null) {
                ((AnsGetPushAgreementInfo) ans).allowPromotionMsg = agreement[0];
                ((AnsGetPushAgreementInfo) ans).allowPromotionMsgAtNight = agreement[1];
            }
        });
        answerers.put("ReqSetPushAgreementInfo", (req, ans, s) -> {
            ReqSetPushAgreementInfo r = (ReqSetPushAgreementInfo) req;
            s.state().put(agreementKey(r.gameNo, r.memberNo), new boolean[] { r.allowPromotionMsg, r.allowPromotionMsgAtNight });
        });
        answerers.put("ReqSendPushMsg", (req, ans, s) -> {
            ReqSendPushMsg r = (ReqSendPushMsg) req;
            Map<String, String> device = subscription(r.memberNo);
            if (device != null) {
                Map<String, String> data = new HashMap<String, String>(r.param);
                data.put("content", r.message);
                data.put("id", Long.toString(System.nanoTime()));
                GoogleCloudMessaging.deliver(device.get("NewToken"), data);
            }
        });
    }

    /** The push server: subscription and unsubscription of a token. */
    static ServerStandIn.HttpAnswer http(String path, byte[] body) {
        Map<String, String> form = ServerStandIn.query(new String(body, StandardCharsets.UTF_8));
        if (path.endsWith("/subscription") && form.get("NewToken") != null && form.get("ServiceId") != null) {
            if (!form.get("NewToken").equals(form.get("OrgToken"))) {
                ServerStandIn.state().remove("push.subscription." + form.get("OrgToken"));
            }
            ServerStandIn.state().put("push.subscription." + form.get("NewToken"), form);
            return ServerStandIn.HttpAnswer.json("{\"isSuccessful\":true}");
        }
        if (path.endsWith("/unsubscription") && form.get("OrgToken") != null
                && ServerStandIn.state().remove("push.subscription." + form.get("OrgToken")) != null) {
            return ServerStandIn.HttpAnswer.json("{\"isSuccessful\":true}");
        }
        return new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0]);
    }

    /** The push server's address and the game's push service id in the launching info. */
    @SuppressWarnings("unchecked")
    static void launchingInfo(JSONObject info, JSONObject servers, String base) {
        servers.put("PUSH", base + "/push");
        JSONObject push = new JSONObject();
        push.put("appKey", "push." + info.get("gameNo"));
        JSONObject cloud = new JSONObject();
        cloud.put("Push", push);
        info.put("toastCloudAppInfo", cloud);
    }

    /** The subscription (its form fields) of the device the member last logged in on, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> subscription(long memberNo) {
        for (Map.Entry<String, Object> e : ServerStandIn.state().entrySet()) {
            if (e.getKey().startsWith("push.subscription.")) {
                Map<String, String> form = (Map<String, String>) e.getValue();
                if (Long.valueOf(memberNo).equals(ServerStandIn.state().get("auth.device." + form.get("DeviceId")))) {
                    return form;
                }
            }
        }
        return null;
    }

    private static String agreementKey(int gameNo, long memberNo) {
        return "push.agreement." + gameNo + "." + memberNo;
    }
}
