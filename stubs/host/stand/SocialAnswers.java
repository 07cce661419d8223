package stand;

import XDR.IMessage;

import com.ixrorio.hsp.xdr.hsp13.request.*;
import com.ixrorio.hsp.xdr.hsp13.response.*;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushGameMateEvent;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Server stand-in (test scope): the social answers of the game server, i.e. relations (follow,
 * block), profiles, rankings, messages, game mail, game mates, games and play logs. Everything it
 * is told is kept in memory (ServerStandIn.state()); messages, packets and game-mate events are
 * pushed to the receiver's open socket. Requests not listed here get ServerStandIn's plain status-0
 * answer.
 */
public final class SocialAnswers {

    /** One member as this server knows it. */
    static final class Member {
        final long no;
        String nickname;
        String phoneNo = "0";
        String todayWord;
        String gameUserData;
        boolean allowedPhoneBook;
        int gameNo;
        String lastLogin = now();
        final Map<Byte, LinkedHashSet<Long>> relations = new HashMap<Byte, LinkedHashSet<Long>>();
        final Map<Integer, String[]> playedGames = new LinkedHashMap<Integer, String[]>();

        Member(long no) {
            this.no = no;
        }

        LinkedHashSet<Long> relation(byte type) {
            LinkedHashSet<Long> set = relations.get(type);
            if (set == null) {
                set = new LinkedHashSet<Long>();
                relations.put(type, set);
            }
            return set;
        }
    }

    /** Everything this area keeps, stored once under "social" in the shared state. */
    static final class Data {
        final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
        final List<MsgInfo> messages = new ArrayList<MsgInfo>();
        final List<Mail> mails = new ArrayList<Mail>();
        /** "gameNo:factor" -> member -> {score, extra} */
        final Map<String, Map<Long, Object[]>> scores = new HashMap<String, Map<Long, Object[]>>();
        /** "gameNo:member" -> opponent -> relation code as HSPGameMate reads it */
        final Map<String, Map<Long, String>> mates = new HashMap<String, Map<Long, String>>();
        final Set<Integer> games = new LinkedHashSet<Integer>();
        long lastMessageNo;
        long lastMailNo;
    }

    public static final String RANKING_DOWN = "stand.social.rankingDown";

    private SocialAnswers() {
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static synchronized Data data() {
        Map<String, Object> state = ServerStandIn.state();
        Data data = (Data) state.get("social");
        if (data == null) {
            data = new Data();
            state.put("social", data);
        }
        return data;
    }

    static Member member(long no) {
        Data data = data();
        Member m = data.members.get(no);
        if (m == null) {
            m = new Member(no);
            data.members.put(no, m);
        }
        return m;
    }

    static Profile profile(long no) {
        Member m = member(no);
        Profile p = new Profile();
        p.memberNo = no;
        p.validCode = "A";
        p.nickname = m.nickname;
        p.exposeOnline = true;
        p.lastLoginTime = m.lastLogin;
        p.recentlyPlayedGameNo = m.gameNo;
        p.reserved = "";
        return p;
    }

    static Vector page(Collection<Long> memberNos, int offset, int count) {
        Vector profiles = new Vector();
        int i = 0;
        for (Long no : memberNos) {
            if (i >= offset && profiles.size() < count) {
                profiles.add(profile(no));
            }
            i++;
        }
        return profiles;
    }

    static List<Long> playedBy(int gameNo) {
        List<Long> result = new ArrayList<Long>();
        for (Member m : data().members.values()) {
            if (m.playedGames.containsKey(gameNo)) {
                result.add(m.no);
            }
        }
        return result;
    }

    static void setScore(int gameNo, int factor, long memberNo, double score, String extra) {
        String key = gameNo + ":" + factor;
        Map<Long, Object[]> map = data().scores.get(key);
        if (map == null) {
            map = new HashMap<Long, Object[]>();
            data().scores.put(key, map);
        }
        map.put(memberNo, new Object[] { score, extra });
    }

    /** The member's scores of one ranking, best first. */
    static List<Map.Entry<Long, Object[]>> ranking(int gameNo, int factor) {
        Map<Long, Object[]> map = data().scores.get(gameNo + ":" + factor);
        List<Map.Entry<Long, Object[]>> list = new ArrayList<Map.Entry<Long, Object[]>>();
        if (map != null) {
            list.addAll(map.entrySet());
        }
        list.sort((a, b) -> Double.compare((Double) b.getValue()[0], (Double) a.getValue()[0]));
        return list;
    }

    static RankingItem rankingItem(List<Map.Entry<Long, Object[]>> ranking, int index) {
        Map.Entry<Long, Object[]> e = ranking.get(index);
        RankingItem item = new RankingItem();
        item.rankingScore = (Double) e.getValue()[0];
        item.rankingExtra = (String) e.getValue()[1];
        item.rankingGrade = index + 1;
        item.rankChanged = 0;
        item.profile = profile(e.getKey());
        return item;
    }

    static Vector rankingOf(int gameNo, int factor, Collection<Long> memberNos, int offset, int count) {
        List<Map.Entry<Long, Object[]>> ranking = ranking(gameNo, factor);
        Vector items = new Vector();
        int seen = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (memberNos == null || memberNos.contains(ranking.get(i).getKey())) {
                if (seen >= offset && items.size() < count) {
                    items.add(rankingItem(ranking, i));
                }
                seen++;
            }
        }
        return items;
    }

    static int rankIndex(int gameNo, int factor, long memberNo) {
        List<Map.Entry<Long, Object[]>> ranking = ranking(gameNo, factor);
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getKey() == memberNo) {
                return i;
            }
        }
        return -1;
    }

    static Map<Long, String> mates(int gameNo, long memberNo) {
        String key = gameNo + ":" + memberNo;
        Map<Long, String> map = data().mates.get(key);
        if (map == null) {
            map = new LinkedHashMap<Long, String>();
            data().mates.put(key, map);
        }
        return map;
    }

    static void pushMateEvent(long to, int gameNo, long from, int type) throws Exception {
        AnsServerPushGameMateEvent event = new AnsServerPushGameMateEvent();
        event.gameNo = gameNo;
        event.opponent = from;
        event.gameMateEventType = (byte) type;
        ServerStandIn.pushTo(to, event);
    }

    /** A mate relation change: the requester's side, the opponent's side and the pushed event. */
    static void mateChange(int gameNo, long memberNo, long opponent, String mine, String theirs, int event) throws Exception {
        if (mine == null) {
            mates(gameNo, memberNo).remove(opponent);
            mates(gameNo, opponent).remove(memberNo);
        } else {
            mates(gameNo, memberNo).put(opponent, mine);
            mates(gameNo, opponent).put(memberNo, theirs);
        }
        pushMateEvent(opponent, gameNo, memberNo, event);
    }

    /**
     * The request's list, copied; the answer's list of the same name (which the server may have
     * filled with the request's own list) is emptied so that it holds only what is answered.
     */
    static List<Object> listed(List<?> requested, List<?> answered) {
        List<Object> copy = new ArrayList<Object>(requested);
        answered.clear();
        return copy;
    }

    /** Every request of a signed-in member marks the game of its header as played now. */
    static void seen(IMessage req, ServerStandIn.Session s) {
        try {
            ReqHeader header = (ReqHeader) req.getClass().getField("header").get(req);
            long no = s.memberNo() != 0 ? s.memberNo() : header.memberNo;
            if (header.gameNo != 0) {
                data().games.add(header.gameNo);
            }
            if (no != 0 && header.gameNo != 0) {
                Member m = member(no);
                m.gameNo = header.gameNo;
                m.lastLogin = now();
                String[] log = m.playedGames.get(header.gameNo);
                if (log == null) {
                    m.playedGames.put(header.gameNo, new String[] { now(), now() });
                } else {
                    log[1] = now();
                }
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            // a request without a ReqHeader: nothing to note
        }
    }

    private static void put(Map<String, ServerStandIn.Answerer> answerers, String name, ServerStandIn.Answerer a) {
        answerers.put(name, (req, ans, s) -> {
            synchronized (SocialAnswers.class) {
                seen(req, s);
                a.answer(req, ans, s);
            }
        });
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        // relations
        put(answerers, "ReqAddInRelationList", (q, a, s) -> {
            ReqAddInRelationList req = (ReqAddInRelationList) q;
            AnsAddInRelationList ans = (AnsAddInRelationList) a;
            ans.relationType = req.relationType;
            Member m = member(req.memberNo);
            for (Object no : req.memberNoList) {
                for (LinkedHashSet<Long> set : m.relations.values()) {
                    set.remove((Long) no);
                }
                m.relation(req.relationType).add((Long) no);
                ans.profileList.add(profile((Long) no));
            }
        });
        put(answerers, "ReqDeleteInRelationList", (q, a, s) -> {
            ReqDeleteInRelationList req = (ReqDeleteInRelationList) q;
            member(req.memberNo).relation(req.relationType).removeAll(req.memberNoList);
        });
        put(answerers, "ReqGetRelationList", (q, a, s) -> {
            ReqGetRelationList req = (ReqGetRelationList) q;
            ((AnsGetRelationList) a).profileList.addAll(page(member(req.memberNo).relation(req.relationType), req.offset, req.count));
        });
        put(answerers, "ReqGetRelationCount", (q, a, s) -> {
            ReqGetRelationCount req = (ReqGetRelationCount) q;
            ((AnsGetRelationCount) a).count = member(req.memberNo).relation(req.relationType).size();
        });
        put(answerers, "ReqGetFollowerList", (q, a, s) -> {
            ReqGetFollowerList req = (ReqGetFollowerList) q;
            List<Long> followers = new ArrayList<Long>();
            for (Member m : data().members.values()) {
                if (m.relation((byte) 1).contains(req.memberNo)) {
                    followers.add(m.no);
                }
            }
            ((AnsGetFollowerList) a).profileList.addAll(page(followers, req.offset, req.count));
        });
        put(answerers, "ReqGetIdpIdOnWhiteList", (q, a, s) -> {
            ReqGetIdpIdOnWhiteList req = (ReqGetIdpIdOnWhiteList) q;
            AnsGetIdpIdOnWhiteList ans = (AnsGetIdpIdOnWhiteList) a;
            ans.profileList.addAll(page(member(req.memberNo).relation((byte) 1), req.offset, req.count));
            for (int i = 0; i < ans.profileList.size(); i++) {
                ans.idpIdList.add("");
            }
        });
        put(answerers, "ReqGetWhiteListInGame", (q, a, s) -> {
            ReqGetWhiteListInGame req = (ReqGetWhiteListInGame) q;
            List<Long> played = playedBy(req.gameNo);
            played.retainAll(member(req.memberNo).relation((byte) 1));
            ((AnsGetWhiteListInGame) a).profileList.addAll(page(played, req.offset, req.count));
        });
        put(answerers, "ReqGetGameUserList", (q, a, s) -> {
            ReqGetGameUserList req = (ReqGetGameUserList) q;
            ((AnsGetGameUserList) a).profileList.addAll(page(playedBy(req.gameNo), req.offset, req.count));
        });
        put(answerers, "ReqGetSuggestedWhiteList", (q, a, s) -> {
            ReqGetSuggestedWhiteList req = (ReqGetSuggestedWhiteList) q;
            List<Long> played = playedBy(req.gameNo);
            played.remove(req.memberNo);
            for (LinkedHashSet<Long> set : member(req.memberNo).relations.values()) {
                played.removeAll(set);
            }
            ((AnsGetSuggestedWhiteList) a).profileList.addAll(page(played, req.offset, req.count));
        });
        put(answerers, "ReqSearchNickname", (q, a, s) -> {
            ReqSearchNickname req = (ReqSearchNickname) q;
            List<Long> found = new ArrayList<Long>();
            for (Member m : data().members.values()) {
                if (m.nickname != null && req.searchNickname != null && m.nickname.contains(req.searchNickname)) {
                    found.add(m.no);
                }
            }
            ((AnsSearchNickname) a).profileList.addAll(page(found, req.offset, req.count));
        });
        put(answerers, "ReqGetMemberPhoneNoList", (q, a, s) -> {
            ReqGetMemberPhoneNoList req = (ReqGetMemberPhoneNoList) q;
            AnsGetMemberPhoneNoList ans = (AnsGetMemberPhoneNoList) a;
            for (Object no : listed(req.memberNoList, ans.memberNoList)) {
                ans.memberNoList.add(no);
                ans.phoneNoMap.put(no, member((Long) no).phoneNo);
            }
        });
        put(answerers, "ReqSetWhiteListWithPhoneNo", (q, a, s) -> {
            ReqSetWhiteListWithPhoneNo req = (ReqSetWhiteListWithPhoneNo) q;
            Member me = member(req.memberNo);
            for (Member m : data().members.values()) {
                if (m.no != req.memberNo && !"0".equals(m.phoneNo) && req.phoneNoList.contains(m.phoneNo)) {
                    me.relation((byte) 1).add(m.no);
                }
            }
        });
        put(answerers, "ReqGetOAuthIdListByMemberNoList", (q, a, s) -> {
            // memberNoList is echoed by the server; members without an OAuth id are left out of the map
        });
        put(answerers, "ReqGetMemberNoListByOauthIdList", (q, a, s) -> {
            // oauthIdList is echoed by the server; ids of no known member are left out of the map
        });

        // profiles
        put(answerers, "ReqGetMyProfile", (q, a, s) -> {
            ReqGetMyProfile req = (ReqGetMyProfile) q;
            AnsGetMyProfile ans = (AnsGetMyProfile) a;
            Member m = member(req.memberNo);
            ans.profile = profile(req.memberNo);
            ans.phoneNo = m.phoneNo;
            ans.allowedPhoneBook = m.allowedPhoneBook;
            ans.ixrorioId = "";
        });
        put(answerers, "ReqSetNickname", (q, a, s) -> {
            ReqSetNickname req = (ReqSetNickname) q;
            member(req.memberNo).nickname = req.nickname;
        });
        put(answerers, "ReqSetTodayWord", (q, a, s) -> {
            ReqSetTodayWord req = (ReqSetTodayWord) q;
            member(req.memberNo).todayWord = req.todayWord;
        });
        put(answerers, "ReqSetGameUserData", (q, a, s) -> {
            ReqSetGameUserData req = (ReqSetGameUserData) q;
            member(req.memberNo).gameUserData = req.gameUserData;
        });
        put(answerers, "ReqSetAllowedPhoneBook", (q, a, s) -> {
            ReqSetAllowedPhoneBook req = (ReqSetAllowedPhoneBook) q;
            member(req.memberNo).allowedPhoneBook = req.allow;
        });
        put(answerers, "ReqGetProfileOnlineList", (q, a, s) -> {
            ReqGetProfileOnlineList req = (ReqGetProfileOnlineList) q;
            AnsGetProfileOnlineList ans = (AnsGetProfileOnlineList) a;
            for (Object no : listed(req.memberNoList, ans.memberNoList)) {
                Profile p = profile((Long) no);
                ProfileOnline po = new ProfileOnline();
                po.memberNo = p.memberNo;
                po.validCode = p.validCode;
                po.nickname = p.nickname;
                po.exposeOnline = p.exposeOnline;
                po.online = p.recentlyPlayedGameNo != 0;
                po.lastLoginTime = p.lastLoginTime;
                po.recentlyPlayedGameNo = p.recentlyPlayedGameNo;
                po.reserved = p.reserved;
                ans.memberNoList.add((Long) no);
                ans.profileMap.put((Long) no, po);
            }
        });
        put(answerers, "ReqGetCurrentGameNo", (q, a, s) -> {
            ReqGetCurrentGameNo req = (ReqGetCurrentGameNo) q;
            AnsGetCurrentGameNo ans = (AnsGetCurrentGameNo) a;
            for (Object no : listed(req.memberNoList, ans.memberNoList)) {
                ans.memberNoList.add(no);
                ans.currentGameNoMap.put(no, member((Long) no).gameNo);
            }
        });
        put(answerers, "ReqGetBothRelation", (q, a, s) -> {
            ReqGetBothRelation req = (ReqGetBothRelation) q;
            AnsGetBothRelation ans = (AnsGetBothRelation) a;
            for (Map.Entry<Byte, LinkedHashSet<Long>> e : member(req.memberNo).relations.entrySet()) {
                if (e.getValue().contains(req.targetMemberNo)) {
                    ans.forwardRelationType = e.getKey();
                }
            }
            for (Map.Entry<Byte, LinkedHashSet<Long>> e : member(req.targetMemberNo).relations.entrySet()) {
                if (e.getValue().contains(req.memberNo)) {
                    ans.backwardRelationType = e.getKey();
                }
            }
        });
        put(answerers, "ReqGetPlayedGameLog", (q, a, s) -> {
            ReqGetPlayedGameLog req = (ReqGetPlayedGameLog) q;
            AnsGetPlayedGameLog ans = (AnsGetPlayedGameLog) a;
            Member m = member(req.memberNo);
            for (Object gameNo : listed(req.gameNoList, ans.gameNoList)) {
                String[] log = m.playedGames.get((Integer) gameNo);
                if (log != null) {
                    PlayedGameLog pl = new PlayedGameLog();
                    pl.gameNo = (Integer) gameNo;
                    pl.firstLoginTime = log[0];
                    pl.lastLoginTime = log[1];
                    ans.gameNoList.add((Integer) gameNo);
                    ans.gameLogMap.put((Integer) gameNo, pl);
                }
            }
        });

        // rankings
        put(answerers, "ReqSetRankingScore", (q, a, s) -> {
            ReqSetRankingScore req = (ReqSetRankingScore) q;
            // Only a test takes the ranking store down (a System property, so every sandbox sees
            // it); scores are then refused with 4097, which the client queues for a resend.
            if (Boolean.getBoolean(RANKING_DOWN)) {
                ((AnsSetRankingScore) a).header.status = 4097;
                return;
            }
            setScore(req.gameNo, req.rankingFactor, req.memberNo, req.rankingScore, req.rankingExtra);
        });
        put(answerers, "ReqSetRankingScoreList", (q, a, s) -> {
            ReqSetRankingScoreList req = (ReqSetRankingScoreList) q;
            for (Object o : req.scoreList) {
                RankingScore score = (RankingScore) o;
                setScore(req.gameNo, score.rankingFactor, score.memberNo, score.rankingScore, score.rankingExtra);
            }
        });
        put(answerers, "ReqGetRankingListByMember", (q, a, s) -> {
            ReqGetRankingListByMember req = (ReqGetRankingListByMember) q;
            AnsGetRankingListByMember ans = (AnsGetRankingListByMember) a;
            for (Object o : req.rankingKeyList) {
                RankingKey key = (RankingKey) o;
                int index = rankIndex(req.gameNo, key.rankingFactor, req.memberNo);
                if (index >= 0) {
                    ans.rankingList.add(rankingItem(ranking(req.gameNo, key.rankingFactor), index));
                }
            }
        });
        put(answerers, "ReqGetRankingListNearMember2", (q, a, s) -> {
            ReqGetRankingListNearMember2 req = (ReqGetRankingListNearMember2) q;
            AnsGetRankingListNearMember2 ans = (AnsGetRankingListNearMember2) a;
            ans.gameNo = req.gameNo;
            int index = rankIndex(req.gameNo, req.rankingKey.rankingFactor, req.memberNo);
            if (index >= 0) {
                int from = Math.max(0, index - req.up);
                ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey.rankingFactor, null, from, index - from + req.down + 1));
            }
        });
        put(answerers, "ReqGetRankingListByRankingKey2", (q, a, s) -> {
            ReqGetRankingListByRankingKey2 req = (ReqGetRankingListByRankingKey2) q;
            AnsGetRankingListByRankingKey2 ans = (AnsGetRankingListByRankingKey2) a;
            ans.gameNo = req.gameNo;
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey.rankingFactor, null, req.offset, req.count));
        });
        put(answerers, "ReqGetFriendRankingListByRankingKey2", (q, a, s) -> {
            ReqGetFriendRankingListByRankingKey2 req = (ReqGetFriendRankingListByRankingKey2) q;
            AnsGetFriendRankingListByRankingKey2 ans = (AnsGetFriendRankingListByRankingKey2) a;
            ans.gameNo = req.gameNo;
            Set<Long> friends = new LinkedHashSet<Long>(member(req.memberNo).relation((byte) 1));
            friends.add(req.memberNo);
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey.rankingFactor, friends, req.offset, req.count));
            int index = rankIndex(req.gameNo, req.rankingKey.rankingFactor, req.memberNo);
            if (index >= 0) {
                ans.memberRanking = rankingItem(ranking(req.gameNo, req.rankingKey.rankingFactor), index);
            }
        });
        put(answerers, "ReqGetRankingListByMemberNoList", (q, a, s) -> {
            ReqGetRankingListByMemberNoList req = (ReqGetRankingListByMemberNoList) q;
            AnsGetRankingListByMemberNoList ans = (AnsGetRankingListByMemberNoList) a;
            ans.gameNo = req.gameNo;
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey.rankingFactor, req.memberNoList, req.offset, req.count));
            int index = rankIndex(req.gameNo, req.rankingKey.rankingFactor, req.targetMemberNo);
            if (index >= 0) {
                ans.targetMemberRanking = rankingItem(ranking(req.gameNo, req.rankingKey.rankingFactor), index);
            }
        });

        // messages
        put(answerers, "ReqSendMsg", (q, a, s) -> {
            ReqSendMsg req = (ReqSendMsg) q;
            MsgInfo info = new MsgInfo();
            info.messageNo = ++data().lastMessageNo;
            info.sender = profile(req.senderMemberNo);
            info.receiver = profile(req.receiverMemberNo);
            info.messageContentType = req.messageContentType;
            info.messageContent = req.messageContent;
            info.timestamp = now();
            data().messages.add(info);
            AnsServerPushMsg push = new AnsServerPushMsg();
            push.info.messageNo = info.messageNo;
            push.info.senderMemberNo = req.senderMemberNo;
            push.info.receiverMemberNo = req.receiverMemberNo;
            push.info.messageContentType = req.messageContentType;
            push.info.messageContent = req.messageContent;
            push.info.timestamp = info.timestamp;
            push.info.relatedName = info.sender.nickname;
            ServerStandIn.pushTo(req.receiverMemberNo, push);
        });
        put(answerers, "ReqGetReceivedMsgs", (q, a, s) -> {
            ReqGetReceivedMsgs req = (ReqGetReceivedMsgs) q;
            AnsGetReceivedMsgs ans = (AnsGetReceivedMsgs) a;
            List<MsgInfo> all = data().messages;
            for (int i = all.size() - 1; i >= 0 && ans.msgList.size() < req.count; i--) {
                MsgInfo info = all.get(i);
                if (info.receiver.memberNo == req.receiverMemberNo && (req.beginMessageNo <= 0 || info.messageNo <= req.beginMessageNo)) {
                    ans.msgList.add(info);
                }
            }
        });
        put(answerers, "ReqGetNewMsg", (q, a, s) -> {
            ReqGetNewMsg req = (ReqGetNewMsg) q;
            int count = 0;
            for (MsgInfo info : data().messages) {
                if (info.receiver.memberNo == req.memberNo) {
                    count++;
                }
            }
            ((AnsGetNewMsg) a).msgCount = count;
        });
        put(answerers, "ReqSendPacket", (q, a, s) -> {
            ReqSendPacket req = (ReqSendPacket) q;
            AnsServerPushPacket push = new AnsServerPushPacket();
            push.sourceMemberNo = req.senderMemberNo;
            push.gameNo = req.gameNo;
            push.type = req.type;
            push.packet.addAll(req.packet);
            ServerStandIn.pushTo(req.receiverMemberNo, push);
        });

        // game mail
        put(answerers, "ReqSendGameMail", (q, a, s) -> {
            ReqSendGameMail req = (ReqSendGameMail) q;
            Mail mail = new Mail();
            mail.mailNo = ++data().lastMailNo;
            mail.sender = profile(req.senderMemberNo);
            mail.receiver = profile(req.receiverMemberNo);
            mail.contentType = req.contentType;
            mail.content = req.content;
            mail.sentTimestamp = now();
            mail.receivedTimestamp = "";
            mail.reserved = String.valueOf(req.gameNo);
            data().mails.add(mail);
            ((AnsSendGameMail) a).mail = mail;
        });
        put(answerers, "ReqGetReceivedGameMails4", (q, a, s) -> {
            ReqGetReceivedGameMails4 req = (ReqGetReceivedGameMails4) q;
            AnsGetReceivedGameMails4 ans = (AnsGetReceivedGameMails4) a;
            List<Mail> found = new ArrayList<Mail>();
            for (Mail mail : data().mails) {
                if (mail.receiver.memberNo == req.receiverMemberNo && mail.contentType == req.contentType
                        && mail.reserved.equals(String.valueOf(req.gameNo))) {
                    found.add(mail);
                    if (req.updateReceivedTimestamp && mail.receivedTimestamp.isEmpty()) {
                        mail.receivedTimestamp = now();
                    }
                }
            }
            ans.totalCount = found.size();
            int from = Math.max(0, (req.pageNo - 1) * req.pageSize);
            ans.mailList.addAll(found.subList(Math.min(from, found.size()), Math.min(from + req.pageSize, found.size())));
        });
        put(answerers, "ReqGetSentGameMails2", (q, a, s) -> {
            ReqGetSentGameMails2 req = (ReqGetSentGameMails2) q;
            AnsGetSentGameMails2 ans = (AnsGetSentGameMails2) a;
            List<Mail> found = new ArrayList<Mail>();
            for (Mail mail : data().mails) {
                if (mail.sender.memberNo == req.senderMemberNo && mail.contentType == req.contentType
                        && mail.reserved.equals(String.valueOf(req.gameNo))) {
                    found.add(mail);
                }
            }
            ans.totalCount = found.size();
            int from = Math.max(0, (req.pageNo - 1) * req.pageSize);
            ans.mailList.addAll(found.subList(Math.min(from, found.size()), Math.min(from + req.pageSize, found.size())));
        });
        put(answerers, "ReqGetNewGameMailCount", (q, a, s) -> {
            ReqGetNewGameMailCount req = (ReqGetNewGameMailCount) q;
            int count = 0;
            for (Mail mail : data().mails) {
                if (mail.receiver.memberNo == req.memberNo && mail.contentType == req.contentType
                        && mail.reserved.equals(String.valueOf(req.gameNo)) && mail.receivedTimestamp.isEmpty()) {
                    count++;
                }
            }
            ((AnsGetNewGameMailCount) a).mailCount = count;
        });
        put(answerers, "ReqModifyGameMail2", (q, a, s) -> {
            ReqModifyGameMail2 req = (ReqModifyGameMail2) q;
            for (Mail mail : data().mails) {
                if (mail.mailNo == req.mailNo && mail.sender.memberNo == req.senderMemberNo) {
                    mail.content = req.content;
                    mail.contentType = req.contentType;
                }
            }
        });
        put(answerers, "ReqDeleteGameMail2", (q, a, s) -> {
            ReqDeleteGameMail2 req = (ReqDeleteGameMail2) q;
            data().mails.removeIf(mail -> mail.mailNo == req.mailNo);
        });

        // game mates
        put(answerers, "ReqProposeGameMate", (q, a, s) -> {
            ReqProposeGameMate req = (ReqProposeGameMate) q;
            mateChange(req.gameNo, req.memberNo, req.opponent, "]", "[", 1);
        });
        put(answerers, "ReqAcceptGameMate", (q, a, s) -> {
            ReqAcceptGameMate req = (ReqAcceptGameMate) q;
            mateChange(req.gameNo, req.memberNo, req.opponent, "=", "=", 2);
        });
        put(answerers, "ReqRejectGameMate", (q, a, s) -> {
            ReqRejectGameMate req = (ReqRejectGameMate) q;
            mateChange(req.gameNo, req.memberNo, req.opponent, null, null, 3);
        });
        put(answerers, "ReqDismissGameMate", (q, a, s) -> {
            ReqDismissGameMate req = (ReqDismissGameMate) q;
            mateChange(req.gameNo, req.memberNo, req.opponent, null, null, 4);
        });
        put(answerers, "ReqGetGameRelation", (q, a, s) -> {
            ReqGetGameRelation req = (ReqGetGameRelation) q;
            String relation = mates(req.gameNo, req.memberNo).get(req.opponent);
            ((AnsGetGameRelation) a).relationType = relation == null ? "X" : relation;
        });
        put(answerers, "ReqGetGameMateCount", (q, a, s) -> {
            ReqGetGameMateCount req = (ReqGetGameMateCount) q;
            int count = 0;
            for (String relation : mates(req.gameNo, req.memberNo).values()) {
                if ("=".equals(relation)) {
                    count++;
                }
            }
            ((AnsGetGameMateCount) a).count = count;
        });

        // games: every game a client has signed in to is released
        put(answerers, "ReqGetReleasedGameClient2List", (q, a, s) -> {
            ReqGetReleasedGameClient2List req = (ReqGetReleasedGameClient2List) q;
            List<Integer> games = new ArrayList<Integer>(data().games);
            for (int i = req.offset; i < games.size() && i < req.offset + req.count; i++) {
                ((AnsGetReleasedGameClient2List) a).gameClientList.add(gameClient(games.get(i), req.marketCode));
            }
        });
        put(answerers, "ReqGetReleasedGameClient2ByGameNo", (q, a, s) -> {
            ReqGetReleasedGameClient2ByGameNo req = (ReqGetReleasedGameClient2ByGameNo) q;
            AnsGetReleasedGameClient2ByGameNo ans = (AnsGetReleasedGameClient2ByGameNo) a;
            for (Object gameNo : listed(req.gameNoList, ans.gameNoList)) {
                if (data().games.contains(gameNo)) {
                    ans.gameNoList.add(gameNo);
                    ans.gameClientMap.put(gameNo, gameClient((Integer) gameNo, req.marketCode));
                }
            }
        });
    }

    static GameClient2 gameClient(int gameNo, String marketCode) {
        GameClient2 client = new GameClient2();
        client.info.gameNo = gameNo;
        client.info.gameId = "GAME" + gameNo;
        client.info.gameName = "Game " + gameNo;
        client.info.gameIconS = Http.placeholder("game/" + gameNo + "/icon.png", java.awt.Color.BLUE);
        client.info.gameIconL = client.info.gameIconS;
        client.info.redirectionUrl = "";
        client.info.reserved = "";
        client.statusCode = "R";
        client.bundleId = "";
        client.customUrl = "";
        client.marketUrl = "";
        return client;
    }
}
