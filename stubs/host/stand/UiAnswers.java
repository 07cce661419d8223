package stand;

import com.ixrorio.hsp.xdr.hsp13.request.ReqDeletePromotionRecord;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPromotionStart2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompleted;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompletedByInstall;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeletePromotionRecord;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPromotionStart2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompleted;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompletedByInstall;
import com.ixrorio.hsp.xdr.hsp13.response.PromotionEx;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in (test scope): the promotion (CGP) answers of the game server. The promotions it
 * runs are the list kept in ServerStandIn.state() under PROMOTIONS, which a run or a test fills
 * through addPromotion; a member's completed rewards are remembered in memory, so a completed
 * reward is no longer offered and a second completion answers 1. A promotion's start is
 * remembered the same way (a second start answers 1). Other CGP requests get ServerStandIn's
 * plain status-0 answer.
 */
public final class UiAnswers {

    /** state key: the promotions this server runs (List of PromotionEx, filled by addPromotion). */
    public static final String PROMOTIONS = "cgp.promotions";
    /** state key: the rewards each member completed (memberNo:promotionNo). */
    public static final String COMPLETED = "cgp.completed";
    /** state key: the promotions each member started (memberNo:promotionNo). */
    public static final String STARTED = "cgp.started";

    private UiAnswers() {
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        answerers.put("ReqGetPromotionList", (req, ans, s) -> {
            ReqGetPromotionList r = (ReqGetPromotionList) req;
            AnsGetPromotionList a = (AnsGetPromotionList) ans;
            Set<String> done = completed();
            for (PromotionEx p : promotions()) {
                // the promotions shown in this game that the member has not been rewarded for
                if (p.adhostGameNo == r.gameNo && !done.contains(key(r.memberNo, p.promotionNo))) {
                    a.promotionList.add(p);
                }
            }
            a.result = 0;
        });
        answerers.put("ReqPromotionStart2", (req, ans, s) -> {
            ReqPromotionStart2 r = (ReqPromotionStart2) req;
            ((AnsPromotionStart2) ans).result = keys(STARTED).add(key(r.memberNo, r.promotionId)) ? 0 : 1;
        });
        answerers.put("ReqSingleGameRewardCompleted", (req, ans, s) -> {
            ReqSingleGameRewardCompleted r = (ReqSingleGameRewardCompleted) req;
            ((AnsSingleGameRewardCompleted) ans).result = completed().add(key(r.memberNo, r.promotionId)) ? 0 : 1;
        });
        answerers.put("ReqSingleGameRewardCompletedByInstall", (req, ans, s) -> {
            ReqSingleGameRewardCompletedByInstall r = (ReqSingleGameRewardCompletedByInstall) req;
            ((AnsSingleGameRewardCompletedByInstall) ans).result = completed().add(key(r.memberNo, r.promotionId)) ? 0 : 1;
        });
        answerers.put("ReqDeletePromotionRecord", (req, ans, s) -> {
            ReqDeletePromotionRecord r = (ReqDeletePromotionRecord) req;
            for (Iterator<String> it = completed().iterator(); it.hasNext();) {
                if (it.next().startsWith(r.memberNo + ":")) {
                    it.remove();
                }
            }
            ((AnsDeletePromotionRecord) ans).result = 0;
        });
    }

    /**
     * Runs a promotion that the game gameNo shows: serviceType 0 cross-game, 1 in-game web view,
     * 2 in-game browser; promotionType and impressionType as CGPType's PromotionType and ImageType
     * give them. Its button is a plain one-colour image on the image server; the reward is given in
     * gameNo, and its rewardType is INSTALL (1).
     */
    public static void addPromotion(int gameNo, int promotionNo, int serviceType, int promotionType, String impressionType,
            String rewardCode, int rewardValue, String name, String eventPageUrl, String storeUrl, String packageName) {
        PromotionEx p = new PromotionEx();
        p.promotionNo = promotionNo;
        p.adhostGameNo = p.rewardGameNo = gameNo;
        p.serviceType = serviceType;
        p.promotionType = promotionType;
        p.impressionType = impressionType;
        p.rewardType = "1";
        p.rewardCode = rewardCode;
        p.rewardValue = rewardValue;
        p.promotionName = p.bubbleText = name;
        p.imagePageUrl = eventPageUrl;
        p.storeUrl = storeUrl;
        p.appId = packageName;
        p.buttonUrl = "http://127.0.0.1:" + ServerStandIn.port() + "/image"
                + Http.placeholder("promotion/" + promotionNo + ".png", Color.MAGENTA);
        p.adhostGamePlatform = p.imageLandUrl = p.imagePortUrl = "";
        promotions().add(p);
    }

    private static String key(long memberNo, int promotionId) {
        return memberNo + ":" + promotionId;
    }

    @SuppressWarnings("unchecked")
    public static List<PromotionEx> promotions() {
        synchronized (ServerStandIn.state()) {
            Object l = ServerStandIn.state().get(PROMOTIONS);
            if (l == null) {
                l = new CopyOnWriteArrayList<PromotionEx>();
                ServerStandIn.state().put(PROMOTIONS, l);
            }
            return (List<PromotionEx>) l;
        }
    }

    private static Set<String> completed() {
        return keys(COMPLETED);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> keys(String name) {
        synchronized (ServerStandIn.state()) {
            Object set = ServerStandIn.state().get(name);
            if (set == null) {
                set = ConcurrentHashMap.newKeySet();
                ServerStandIn.state().put(name, set);
            }
            return (Set<String>) set;
        }
    }
}
