/*
 * Answers the game server's social requests from memory, with no real server behind them. register
 * maps each request class name to a handler. put wraps every handler so that it runs under the
 * class lock, after seen has marked the header's game as played by the member. All relations,
 * profiles, scores, messages, mails and mate relations sit in one Data object kept under "social"
 * in ServerStandIn.state(). Members are created on first lookup, so an unknown number gets an
 * empty profile instead of an error. Messages, packets and mate events go out through
 * ServerStandIn.pushTo.
 */
package stand;

import XDR.IMessage;

import com.ixrorio.hsp.xdr.hsp13.request.*;
import com.ixrorio.hsp.xdr.hsp13.response.*;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushGameMateEvent;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushPacket;

import com.ixrorio.hsp.util.EncryptUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.json.simple.JSONObject;

/**
 * Server stand-in (test scope): the social answers of the game server, i.e. relations (follow,
 * block), profiles, rankings, messages, game mail, game mates, games and play logs. Everything it
 * is told is kept in memory (ServerStandIn.state()); messages, packets and game-mate events are
 * pushed to the receiver's open socket; a phone certification SMS is shown as the device receiving
 * it. Requests not listed here get ServerStandIn's plain status-0 answer.
 */
public final class SocialAnswers {

    /** One member as this server knows it. */
    static final class Member {
        final long no;
        String nickname;
        String phoneNo = "0";
        String todayWord;
        String gameUserData;
        String birthDate;
        String gender;
        boolean nicknameChanged;
        boolean exposeOnline = true;
        boolean exposeAge = true;
        boolean exposeGender = true;
        /** IdP code -> the id the member reported, and whether others may see it */
        final Map<String, String> idpIds = new LinkedHashMap<String, String>();
        final Map<String, Boolean> idpExposed = new HashMap<String, Boolean>();
        /** the number the last certification SMS went to (masked, as the client sends it) and its code */
        String certPhoneNo;
        int certNo;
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
        /** message numbers their receiver has loaded */
        final Set<Long> loadedMessages = new HashSet<Long>();
        final List<Mail> mails = new ArrayList<Mail>();
        /** mail number -> the game it was sent in */
        final Map<Long, Integer> mailGames = new HashMap<Long, Integer>();
        /** "gameNo:factor" -> member -> reports {score, extra, time in ms}, oldest first */
        final Map<String, Map<Long, List<Object[]>>> scores = new LinkedHashMap<String, Map<Long, List<Object[]>>>();
        /** "gameNo:member" -> opponent -> relation code as HSPGameMate reads it */
        final Map<String, Map<Long, String>> mates = new HashMap<String, Map<Long, String>>();
        final Set<Integer> games = new LinkedHashSet<Integer>();
        long lastMessageNo;
        long lastMailNo;
    }

    public static final String RANKING_DOWN = "stand.social.rankingDown";
    /** The status of a phone number report whose certification code is not the one the SMS carried. */
    public static final int WRONG_CERTIFICATION_NO = 0x00030003;
    /** The periods of every ranking, as RankingKey.rankingPeriod carries them: daily, weekly, monthly, total. */
    private static final byte[] PERIODS = { 'D', 'W', 'M', 'T' };
    private static final Random RANDOM = new Random();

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

    /** The code of the certification SMS that went to the member's phone and is not used yet (what its user reads), or 0. */
    public static synchronized int certificationNo(long memberNo) {
        Member m = member(memberNo);
        return m.certPhoneNo == null ? 0 : m.certNo;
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
        p.exposeOnline = m.exposeOnline;
        p.lastLoginTime = m.lastLogin;
        p.recentlyPlayedGameNo = m.gameNo;
        String photo = photoUrls(no);
        p.reserved = photo == null ? "" : photo;
        return p;
    }

    /**
     * The photo and thumbnail addresses ("pho", "thm") of the member's first stored photo slot, as
     * the photo server serves it, or null when the member has stored none.
     */
    static String photoUrls(long no) {
        String prefix = "photo." + no + ".";
        String slot = null;
        for (String key : ServerStandIn.state().keySet()) {
            if (key.startsWith(prefix) && (slot == null || key.compareTo(prefix + slot) < 0)) {
                slot = key.substring(prefix.length());
            }
        }
        if (slot == null) {
            return null;
        }
        // The photo and thumbnail addresses point back at this process's own port, not at a
        // separate photo server, and a photo exists only if something stored a "photo.<member>."
        // key in the shared state.
        String url = "http://127.0.0.1:" + ServerStandIn.port() + "/photo/hsp1_1/profiles/" + no + "/slots/" + slot + "/photo?thumbnail=";
        JSONObject urls = new JSONObject();
        urls.put("pho", url + "false");
        urls.put("thm", url + "true");
        return urls.toJSONString();
    }

    /** Whole years since the reported birth date ("yyyyMMdd000000"), 0 when none was reported. */
    static int age(String birthDate) {
        if (birthDate == null || birthDate.length() < 8) {
            return 0;
        }
        return Period.between(LocalDate.parse(birthDate.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    /** The relation type (0 none, 1 follow, 2 block) the member holds to the target. */
    static byte relationType(long memberNo, long target) {
        for (Map.Entry<Byte, LinkedHashSet<Long>> e : member(memberNo).relations.entrySet()) {
            if (e.getValue().contains(target)) {
                return e.getKey();
            }
        }
        return 0;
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
        Map<Long, List<Object[]>> map = data().scores.get(key);
        if (map == null) {
            map = new HashMap<Long, List<Object[]>>();
            data().scores.put(key, map);
        }
        List<Object[]> reports = map.get(memberNo);
        if (reports == null) {
            reports = new ArrayList<Object[]>();
            map.put(memberNo, reports);
        }
        reports.add(new Object[] { score, extra, System.currentTimeMillis() });
    }

    /**
     * The start and end (ms, end excluded) of a period's window: shift 0 is the current day, week
     * (from Monday) or month, -1 the one before. The total period has a single window.
     */
    static long[] window(byte period, int shift) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        int unit;
        if (period == 'D') {
            unit = Calendar.DAY_OF_MONTH;
        } else if (period == 'W') {
            unit = Calendar.WEEK_OF_YEAR;
            from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (period == 'M') {
            unit = Calendar.MONTH;
            from.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            return shift == 0 ? new long[] { Long.MIN_VALUE, Long.MAX_VALUE } : new long[] { 0, 0 };
        }
        from.add(unit, shift);
        Calendar to = (Calendar) from.clone();
        to.add(unit, 1);
        return new long[] { from.getTimeInMillis(), to.getTimeInMillis() };
    }

    /** Each member's last score reported in the key's period window, best first. */
    static List<Map.Entry<Long, Object[]>> ranking(int gameNo, RankingKey key, int shift) {
        long[] window = window(key.rankingPeriod, shift);
        List<Map.Entry<Long, Object[]>> list = new ArrayList<Map.Entry<Long, Object[]>>();
        Map<Long, List<Object[]>> map = data().scores.get(gameNo + ":" + key.rankingFactor);
        if (map != null) {
            for (Map.Entry<Long, List<Object[]>> e : map.entrySet()) {
                Object[] last = null;
                for (Object[] report : e.getValue()) {
                    if ((Long) report[2] >= window[0] && (Long) report[2] < window[1]) {
                        last = report;
                    }
                }
                if (last != null) {
                    list.add(new AbstractMap.SimpleEntry<Long, Object[]>(e.getKey(), last));
                }
            }
        }
        list.sort((a, b) -> Double.compare((Double) b.getValue()[0], (Double) a.getValue()[0]));
        return list;
    }

    static int indexOf(List<Map.Entry<Long, Object[]>> ranking, long memberNo) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getKey() == memberNo) {
                return i;
            }
        }
        return -1;
    }

    /** The item at index; its change is the places gained since the window before. */
    static RankingItem rankingItem(List<Map.Entry<Long, Object[]>> ranking, List<Map.Entry<Long, Object[]>> before, int index) {
        Map.Entry<Long, Object[]> e = ranking.get(index);
        RankingItem item = new RankingItem();
        item.rankingScore = (Double) e.getValue()[0];
        item.rankingExtra = (String) e.getValue()[1];
        item.rankingGrade = index + 1;
        int was = indexOf(before, e.getKey());
        item.rankChanged = was < 0 ? 0 : was - index;
        item.profile = profile(e.getKey());
        return item;
    }

    /** The items of the given members (all when null) from offset, in the current or the past window. */
    static Vector rankingOf(int gameNo, RankingKey key, boolean past, Collection<Long> memberNos, int offset, int count) {
        int shift = past ? -1 : 0;
        List<Map.Entry<Long, Object[]>> ranking = ranking(gameNo, key, shift);
        List<Map.Entry<Long, Object[]>> before = ranking(gameNo, key, shift - 1);
        Vector items = new Vector();
        int seen = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (memberNos == null || memberNos.contains(ranking.get(i).getKey())) {
                if (seen >= offset && items.size() < count) {
                    items.add(rankingItem(ranking, before, i));
                }
                seen++;
            }
        }
        return items;
    }

    /** The member's own item, or null when the member has no score in that window. */
    static RankingItem rankingItem(int gameNo, RankingKey key, boolean past, long memberNo) {
        Vector items = rankingOf(gameNo, key, past, Collections.singleton(memberNo), 0, 1);
        return items.isEmpty() ? null : (RankingItem) items.get(0);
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
        put(answerers, "ReqGetBothRelationList", (q, a, s) -> {
            ReqGetBothRelationList req = (ReqGetBothRelationList) q;
            AnsGetBothRelationList ans = (AnsGetBothRelationList) a;
            // this list carries each relation type as its digit ('1' for follow)
            for (Object no : req.targetMemberNoList) {
                ans.forwardRelationTypeMap.put(no, (byte) ('0' + relationType(req.memberNo, (Long) no)));
                ans.backwardRelationTypeMap.put(no, (byte) ('0' + relationType((Long) no, req.memberNo)));
            }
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
            member(req.memberNo).nicknameChanged = true;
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
        put(answerers, "ReqSetBirthDate", (q, a, s) -> {
            ReqSetBirthDate req = (ReqSetBirthDate) q;
            member(req.memberNo).birthDate = req.birthDate;
            ((AnsSetBirthDate) a).age = age(req.birthDate);
        });
        put(answerers, "ReqSetGender", (q, a, s) -> {
            ReqSetGender req = (ReqSetGender) q;
            member(req.memberNo).gender = req.gender;
        });
        put(answerers, "ReqSetIdpId", (q, a, s) -> {
            ReqSetIdpId req = (ReqSetIdpId) q;
            member(req.memberNo).idpIds.put(req.idpCode, req.idpId);
        });
        put(answerers, "ReqSetExposeOption", (q, a, s) -> {
            ReqSetExposeOption req = (ReqSetExposeOption) q;
            Member m = member(req.memberNo);
            for (Object o : req.exposePropList) {
                ExposePropertyOption option = (ExposePropertyOption) o;
                if ("age".equals(option.exposeCode)) {
                    m.exposeAge = option.expose;
                } else if ("gender".equals(option.exposeCode)) {
                    m.exposeGender = option.expose;
                } else if ("online".equals(option.exposeCode)) {
                    m.exposeOnline = option.expose;
                }
            }
            for (Object o : req.exposeIdpList) {
                ExposeIdpOption option = (ExposeIdpOption) o;
                m.idpExposed.put(option.idpCode, option.expose);
            }
        });
        put(answerers, "ReqGetProfileDetail", (q, a, s) -> {
            ReqGetProfileDetail req = (ReqGetProfileDetail) q;
            AnsGetProfileDetail ans = (AnsGetProfileDetail) a;
            Member m = member(req.memberNo);
            ans.nicknameChanged = m.nicknameChanged;
            ans.age = age(m.birthDate);
            ans.gender = m.gender;
            ans.exposeAge = m.exposeAge;
            ans.exposeGender = m.exposeGender;
            ans.todayWord = m.todayWord;
            ans.gameUserData = m.gameUserData;
            ans.phoneNo = m.phoneNo;
            ans.playedGameNoList.addAll(m.playedGames.keySet());
            for (Map.Entry<String, String> e : m.idpIds.entrySet()) {
                IdpInfo info = new IdpInfo();
                info.idpCode = e.getKey();
                info.idpId = e.getValue();
                info.expose = !Boolean.FALSE.equals(m.idpExposed.get(e.getKey()));
                info.reserved = "";
                ans.idpInfoList.add(info);
            }
        });
        put(answerers, "ReqGetPhotoUrlList", (q, a, s) -> {
            ReqGetPhotoUrlList req = (ReqGetPhotoUrlList) q;
            AnsGetPhotoUrlList ans = (AnsGetPhotoUrlList) a;
            // members without a stored photo are left out
            for (Object no : listed(req.memberNoList, ans.memberNoList)) {
                String urls = photoUrls((Long) no);
                if (urls != null) {
                    ans.memberNoList.add((Long) no);
                    ans.photoUrlMap.put((Long) no, urls);
                }
            }
        });
        put(answerers, "ReqSendCertNoSms", (q, a, s) -> {
            ReqSendCertNoSms req = (ReqSendCertNoSms) q;
            Member m = member(req.memberNo);
            m.certPhoneNo = req.phoneNo;
            // No SMS is sent. The six-digit code (100000 to 999999) is only printed to Engine.out
            // for a test to read, and certificationNo hands out the same code until ReqSetPhoneNo
            // uses it.
            m.certNo = 100000 + RANDOM.nextInt(900000);
            // the SMS reaches the phone of that number, which shows it
            Engine.out.println("device sms to " + EncryptUtil.unmaskPhoneNumber(Integer.parseInt(req.phoneNo)) + ": " + m.certNo);
            Engine.out.flush();
        });
        put(answerers, "ReqSetPhoneNo", (q, a, s) -> {
            ReqSetPhoneNo req = (ReqSetPhoneNo) q;
            Member m = member(req.memberNo);
            if (m.certPhoneNo == null || req.certificationNo != m.certNo) {
                ((AnsSetPhoneNo) a).header.status = WRONG_CERTIFICATION_NO;
                return;
            }
            m.phoneNo = m.certPhoneNo;
            m.certPhoneNo = null;
            ((AnsSetPhoneNo) a).phoneNo = m.phoneNo;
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
                // A member counts as online once any request carrying a game number has been seen
                // for them, and stays online; nothing here tracks sign-out.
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
            ans.forwardRelationType = relationType(req.memberNo, req.targetMemberNo);
            ans.backwardRelationType = relationType(req.targetMemberNo, req.memberNo);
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
        put(answerers, "ReqGetRankingInfoList", (q, a, s) -> {
            ReqGetRankingInfoList req = (ReqGetRankingInfoList) q;
            AnsGetRankingInfoList ans = (AnsGetRankingInfoList) a;
            // every ranking of the game that a score was reported under, in each period; the
            // first one reported under, in its total period, is the default
            for (String key : data().scores.keySet()) {
                if (!key.startsWith(req.gameNo + ":")) {
                    continue;
                }
                int factor = Integer.parseInt(key.substring(key.indexOf(':') + 1));
                for (byte period : PERIODS) {
                    RankingInfo info = new RankingInfo();
                    info.rankingFactor = factor;
                    info.rankingPeriod = period;
                    info.rankingName = "ranking " + factor;
                    info.unitTxt = "";
                    long end = window(period, 0)[1];
                    // The reset time is computed from the local clock's current period window, not
                    // from any server schedule; the total period gets an empty reserved field
                    // because its window never ends.
                    info.reserved = end == Long.MAX_VALUE ? "" : "{\"resetTime\":\"" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(end)) + "\"}";
                    ans.rankingInfoList.add(info);
                }
                if (ans.rankingInfoList.size() == PERIODS.length) {
                    ans.defaultRanking.rankingFactor = factor;
                    ans.defaultRanking.rankingPeriod = PERIODS[PERIODS.length - 1];
                }
            }
        });
        put(answerers, "ReqGetRankingListByMember", (q, a, s) -> {
            ReqGetRankingListByMember req = (ReqGetRankingListByMember) q;
            AnsGetRankingListByMember ans = (AnsGetRankingListByMember) a;
            for (Object o : req.rankingKeyList) {
                RankingItem item = rankingItem(req.gameNo, (RankingKey) o, false, req.memberNo);
                if (item != null) {
                    ans.rankingList.add(item);
                }
            }
        });
        put(answerers, "ReqGetRankingListNearMember2", (q, a, s) -> {
            ReqGetRankingListNearMember2 req = (ReqGetRankingListNearMember2) q;
            AnsGetRankingListNearMember2 ans = (AnsGetRankingListNearMember2) a;
            ans.gameNo = req.gameNo;
            int index = indexOf(ranking(req.gameNo, req.rankingKey, req.past ? -1 : 0), req.memberNo);
            if (index >= 0) {
                int from = Math.max(0, index - req.up);
                ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey, req.past, null, from, index - from + req.down + 1));
            }
        });
        put(answerers, "ReqGetRankingListByRankingKey2", (q, a, s) -> {
            ReqGetRankingListByRankingKey2 req = (ReqGetRankingListByRankingKey2) q;
            AnsGetRankingListByRankingKey2 ans = (AnsGetRankingListByRankingKey2) a;
            ans.gameNo = req.gameNo;
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey, req.past, null, req.offset, req.count));
        });
        put(answerers, "ReqGetFriendRankingListByRankingKey2", (q, a, s) -> {
            ReqGetFriendRankingListByRankingKey2 req = (ReqGetFriendRankingListByRankingKey2) q;
            AnsGetFriendRankingListByRankingKey2 ans = (AnsGetFriendRankingListByRankingKey2) a;
            ans.gameNo = req.gameNo;
            Set<Long> friends = new LinkedHashSet<Long>(member(req.memberNo).relation((byte) 1));
            friends.add(req.memberNo);
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey, req.past, friends, req.offset, req.count));
            RankingItem mine = rankingItem(req.gameNo, req.rankingKey, req.past, req.memberNo);
            if (mine != null) {
                ans.memberRanking = mine;
            }
        });
        put(answerers, "ReqGetGameMateRankingListByRankingKey2", (q, a, s) -> {
            ReqGetGameMateRankingListByRankingKey2 req = (ReqGetGameMateRankingListByRankingKey2) q;
            AnsGetGameMateRankingListByRankingKey2 ans = (AnsGetGameMateRankingListByRankingKey2) a;
            ans.gameNo = req.gameNo;
            Set<Long> mates = new LinkedHashSet<Long>();
            for (Map.Entry<Long, String> e : mates(req.gameNo, req.memberNo).entrySet()) {
                if ("=".equals(e.getValue())) {
                    mates.add(e.getKey());
                }
            }
            mates.add(req.memberNo);
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey, req.past, mates, req.offset, req.count));
            RankingItem mine = rankingItem(req.gameNo, req.rankingKey, req.past, req.memberNo);
            if (mine != null) {
                ans.memberRanking = mine;
            }
        });
        put(answerers, "ReqGetRankingListByMemberNoList", (q, a, s) -> {
            ReqGetRankingListByMemberNoList req = (ReqGetRankingListByMemberNoList) q;
            AnsGetRankingListByMemberNoList ans = (AnsGetRankingListByMemberNoList) a;
            ans.gameNo = req.gameNo;
            ans.rankingList.addAll(rankingOf(req.gameNo, req.rankingKey, req.past, req.memberNoList, req.offset, req.count));
            RankingItem target = rankingItem(req.gameNo, req.rankingKey, req.past, req.targetMemberNo);
            if (target != null) {
                ans.targetMemberRanking = target;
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
                    data().loadedMessages.add(info.messageNo);
                }
            }
        });
        put(answerers, "ReqGetNewMsg", (q, a, s) -> {
            ReqGetNewMsg req = (ReqGetNewMsg) q;
            int count = 0;
            for (MsgInfo info : data().messages) {
                if (info.receiver.memberNo == req.memberNo && !data().loadedMessages.contains(info.messageNo)) {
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
            mail.reserved = req.header.reserved;
            data().mails.add(mail);
            data().mailGames.put(mail.mailNo, req.gameNo);
            ((AnsSendGameMail) a).mail = mail;
        });
        put(answerers, "ReqGetReceivedGameMails4", (q, a, s) -> {
            ReqGetReceivedGameMails4 req = (ReqGetReceivedGameMails4) q;
            AnsGetReceivedGameMails4 ans = (AnsGetReceivedGameMails4) a;
            List<Mail> found = new ArrayList<Mail>();
            for (Mail mail : data().mails) {
                if (mail.receiver.memberNo == req.receiverMemberNo && mail.contentType == req.contentType
                        && data().mailGames.get(mail.mailNo) == req.gameNo) {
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
                        && data().mailGames.get(mail.mailNo) == req.gameNo) {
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
                        && data().mailGames.get(mail.mailNo) == req.gameNo && mail.receivedTimestamp.isEmpty()) {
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
            data().mailGames.remove(req.mailNo);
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
        // The game's id, name and icons are built from its number alone, and the status is always
        // "R". Any game number that appeared in a request header is listed as released, whatever
        // the market code.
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
