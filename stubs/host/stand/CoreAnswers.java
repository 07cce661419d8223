package stand;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKey;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKeyValue;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAchieveItemList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAchieveTotal;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AchieveItem;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveItemList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveTotal;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetServerGMTTime;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.GameBucketInfo;
import com.ixrorio.hsp.xdr.hsp13.response.IdpAuthTicketItem;

/**
 * STAND-IN (part of ServerStandIn): the game server's answers to the core's requests: server time,
 * short-term ticket, member data buckets (kept in ServerStandIn.state(); status 16 is the buckets'
 * success), achievements (each game's catalog, which a run or test gives to addAchievement, and the
 * ones each member reported) and the IdP auth tickets members set, per member and per game.
 */
public final class CoreAnswers {

    /** The status the game-bucket answers give on success. */
    static final int BUCKET_OK = 16;

    private CoreAnswers() {
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        // The time comes from this machine's clock through CalendarUtil, so it is the local time,
        // not a server's.
        answerers.put("ReqGetServerGMTTime", (req, ans, s) ->
                ((AnsGetServerGMTTime) ans).serverGMTTime = CalendarUtil.getCurrentDateTimeString14());
        answerers.put("ReqGetShortTermTicket", (req, ans, s) -> {
            // The ticket is only a string made of the game number, the member number and the
            // clock. Nothing here issues or checks it as a server would.
            ReqGetShortTermTicket r = (ReqGetShortTermTicket) req;
            ((AnsGetShortTermTicket) ans).ticket = "STT." + r.gameNo + "." + r.memberNo + "." + System.nanoTime();
        });
        answerers.put("ReqGetGameBucketList", (req, ans, s) -> {
            ReqGetGameBucketList r = (ReqGetGameBucketList) req;
            AnsGetGameBucketList a = (AnsGetGameBucketList) ans;
            for (GameBucketKey key : r.gameBucketKeyList) {
                Object value = s.state().get(bucket(r.gameNo, key.memberNo, key.bucketName));
                if (value != null) {
                    GameBucketInfo info = new GameBucketInfo();
                    info.bucketName = key.bucketName;
                    info.value = (String) value;
                    a.gameBucketList.add(info);
                }
            }
            a.header.status = BUCKET_OK;
        });
        answerers.put("ReqSetGameBucketList", (req, ans, s) -> {
            ReqSetGameBucketList r = (ReqSetGameBucketList) req;
            for (Object o : r.gameBucketKeyValueList) {
                GameBucketKeyValue kv = (GameBucketKeyValue) o;
                s.state().put(bucket(r.gameNo, kv.memberNo, kv.bucketName), kv.value);
            }
            ((AnsSetGameBucketList) ans).header.status = BUCKET_OK;
        });
        answerers.put("ReqRemoveGameBucketList", (req, ans, s) -> {
            ReqRemoveGameBucketList r = (ReqRemoveGameBucketList) req;
            for (GameBucketKey key : r.gameBucketKeyList) {
                s.state().remove(bucket(r.gameNo, key.memberNo, key.bucketName));
            }
            ((AnsRemoveGameBucketList) ans).header.status = BUCKET_OK;
        });
        answerers.put("ReqSetAchieved", (req, ans, s) -> {
            ReqSetAchieved r = (ReqSetAchieved) req;
            Http.list("achieved." + r.gameNo + "." + r.memberNo).add(r.achieveId);
        });
        // a game number or member number of 0 asks for the caller's own
        answerers.put("ReqGetAchieveItemList", (req, ans, s) -> {
            ReqGetAchieveItemList r = (ReqGetAchieveItemList) req;
            int gameNo = r.gameNo != 0 ? r.gameNo : r.header.gameNo;
            List<Object> achieved = Http.list("achieved." + gameNo + "." + (r.memberNo != 0 ? r.memberNo : s.memberNo()));
            for (AchieveItem a : new ArrayList<AchieveItem>(achievements(gameNo).values())) {
                AchieveItem item = new AchieveItem();
                item.achieveId = a.achieveId;
                item.achieveName = a.achieveName;
                item.achieveDetailName = a.achieveDetailName;
                item.achieveScore = a.achieveScore;
                item.achievedIconUrl = a.achievedIconUrl;
                item.unachievedIconUrl = a.unachievedIconUrl;
                item.achieved = achieved.contains(a.achieveId);
                item.reserved = a.reserved;
                ((AnsGetAchieveItemList) ans).achieveItemList.add(item);
            }
        });
        answerers.put("ReqGetAchieveTotal", (req, ans, s) -> {
            ReqGetAchieveTotal r = (ReqGetAchieveTotal) req;
            int gameNo = r.gameNo != 0 ? r.gameNo : r.header.gameNo;
            List<Object> achieved = Http.list("achieved." + gameNo + "." + (r.memberNo != 0 ? r.memberNo : s.memberNo()));
            AnsGetAchieveTotal a = (AnsGetAchieveTotal) ans;
            for (AchieveItem item : new ArrayList<AchieveItem>(achievements(gameNo).values())) {
                if (achieved.contains(item.achieveId)) {
                    a.achievedTotalScore += item.achieveScore;
                    a.achievedTotalCount++;
                }
            }
        });
        // IdP auth tickets: the member centre keeps one per member and IdP, the game centre one per game too
        answerers.put("ReqSetIdpAuthTicket", (req, ans, s) -> {
            ReqSetIdpAuthTicket r = (ReqSetIdpAuthTicket) req;
            s.state().put("idpTicket." + r.memberNo + "." + r.idpCode, ticket(r.idpCode, r.idpId, r.idpAuthTicket));
        });
        answerers.put("ReqGetIdpAuthTicket", (req, ans, s) -> {
            ReqGetIdpAuthTicket r = (ReqGetIdpAuthTicket) req;
            Object t = s.state().get("idpTicket." + r.memberNo + "." + r.idpCode);
            if (t != null) {
                ((AnsGetIdpAuthTicket) ans).idpAuthTicketItemList.add((IdpAuthTicketItem) t);
            }
        });
        answerers.put("ReqSetGameIdpAuthTicket", (req, ans, s) -> {
            ReqSetGameIdpAuthTicket r = (ReqSetGameIdpAuthTicket) req;
            s.state().put("idpTicket." + r.gameNo + "." + r.memberNo + "." + r.idpCode, ticket(r.idpCode, r.idpId, r.idpAuthTicket));
        });
        answerers.put("ReqGetGameIdpAuthTicket", (req, ans, s) -> {
            ReqGetGameIdpAuthTicket r = (ReqGetGameIdpAuthTicket) req;
            Object t = s.state().get("idpTicket." + r.gameNo + "." + r.memberNo + "." + r.idpCode);
            if (t != null) {
                ((AnsGetGameIdpAuthTicket) ans).idpAuthTicketItemList.add((IdpAuthTicketItem) t);
            }
        });
    }

    /**
     * Adds an achievement to a game's catalog, as the game's maker registers it; its achieved and
     * unachieved icons are plain one-colour images (orange, grey) on the image server.
     */
    public static void addAchievement(int gameNo, String achieveId, String name, String detail, int score) {
        AchieveItem item = new AchieveItem();
        item.achieveId = achieveId;
        item.achieveName = name;
        item.achieveDetailName = detail;
        item.achieveScore = score;
        String icons = "achievement/" + gameNo + "/" + achieveId;
        item.achievedIconUrl = Http.placeholder(icons + "/achieved.png", Color.ORANGE);
        item.unachievedIconUrl = Http.placeholder(icons + "/unachieved.png", Color.GRAY);
        item.reserved = "";
        achievements(gameNo).put(achieveId, item);
    }

    /** A game's achievement catalog, in the order it was given. */
    @SuppressWarnings("unchecked")
    private static Map<String, AchieveItem> achievements(int gameNo) {
        synchronized (ServerStandIn.state()) {
            Object m = ServerStandIn.state().get("achievements." + gameNo);
            if (m == null) {
                m = Collections.synchronizedMap(new LinkedHashMap<String, AchieveItem>());
                ServerStandIn.state().put("achievements." + gameNo, m);
            }
            return (Map<String, AchieveItem>) m;
        }
    }

    private static IdpAuthTicketItem ticket(String idpCode, String idpId, String idpAuthTicket) {
        IdpAuthTicketItem item = new IdpAuthTicketItem();
        item.idpCode = idpCode;
        item.idpId = idpId;
        item.idpAuthTicket = idpAuthTicket;
        return item;
    }

    static String bucket(int gameNo, long memberNo, String name) {
        return "bucket." + gameNo + "." + memberNo + "." + name;
    }
}
