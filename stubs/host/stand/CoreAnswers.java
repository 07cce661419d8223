package stand;

import java.util.Map;

import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKey;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKeyValue;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetServerGMTTime;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.GameBucketInfo;

/**
 * STAND-IN (part of ServerStandIn): the game server's answers to the core's requests: server time,
 * short-term ticket, member data buckets (kept in ServerStandIn.state(); status 16 is the buckets'
 * success) and achievements (recorded for resend checks).
 */
public final class CoreAnswers {

    /** The status the game-bucket answers give on success. */
    static final int BUCKET_OK = 16;

    private CoreAnswers() {
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        answerers.put("ReqGetServerGMTTime", (req, ans, s) ->
                ((AnsGetServerGMTTime) ans).serverGMTTime = CalendarUtil.getCurrentDateTimeString14());
        answerers.put("ReqGetShortTermTicket", (req, ans, s) -> {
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
    }

    static String bucket(int gameNo, long memberNo, String name) {
        return "bucket." + gameNo + "." + memberNo + "." + name;
    }
}
