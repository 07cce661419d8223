package stand;

import com.ixrorio.hsp.xdr.hsp13.request.ReqDeletePromotionRecord;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompleted;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompletedByInstall;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeletePromotionRecord;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompleted;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompletedByInstall;
import com.ixrorio.hsp.xdr.hsp13.response.PromotionEx;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in (test scope): the promotion (CGP) answers of the game server. The promotions it
 * runs are the list kept in ServerStandIn.state() under PROMOTIONS; a member's completed rewards
 * are remembered in memory, so a completed reward is no longer offered and a second completion
 * answers 1. Other CGP requests get ServerStandIn's plain status-0 answer.
 */
public final class UiAnswers {

    /** state key: the promotions this server runs (List of PromotionEx; a test adds them through promotions()). */
    public static final String PROMOTIONS = "cgp.promotions";
    private static final String COMPLETED = "cgp.completed";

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

    @SuppressWarnings("unchecked")
    private static Set<String> completed() {
        synchronized (ServerStandIn.state()) {
            Object set = ServerStandIn.state().get(COMPLETED);
            if (set == null) {
                set = ConcurrentHashMap.newKeySet();
                ServerStandIn.state().put(COMPLETED, set);
            }
            return (Set<String>) set;
        }
    }
}
