/*
 * Stand-in for the login server's answers (test scope): the Toast login, account and transfer
 * requests the SDK's ToastSilosConnectorApi sends over the LIGHTHOUSE WebSocket, and the social
 * code's lookups of members by IdP id and of IdP ids by member. The server stand-in (stand.ServerStandIn) finds this class by name and asks it for these answerers.
 * Members, tokens, guest devices, IdP accounts and transfer keys are kept in the server's
 * in-memory state only.
 */
package stand;

import XDR.IMessage;

import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMemberNoListByOauthIdList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRecommendLoginType;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetTransferKey;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastGetDefaultMemberNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastLogout;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastReMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastResetDevice;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastWithdrawAccount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqTransferAccount;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqBiData;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqOAuthData;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqOAuthProfile;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMemberNoListByOauthIdList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRecommendLoginType;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetTransferKey;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastGetDefaultMemberNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastLogout;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastReMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastResetDevice;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastSetOnline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastWithdrawAccount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsTransferAccount;
import com.ixrorio.hsp.xdr.hsp13.response.ToastLoginAnsMemberData;

import java.util.Map;
import java.util.UUID;

public final class AuthAnswers {

    /** The token, the member or the transfer key the request names is not known. */
    public static final int NOT_FOUND = 1310721;
    /** The IdP account is already mapped to another member (the SDK shows its "already mapped" text). */
    public static final int ALREADY_MAPPED = 1310829;

    private static final long FIRST_MEMBER_NO = 100000001L;

    private AuthAnswers() {
    }

    public static void register(Map<String, ServerStandIn.Answerer> answerers) {
        answerers.put("ReqToastGuestLogin", (req, ans, s) -> {
            ReqToastGuestLogin q = (ReqToastGuestLogin) req;
            AnsToastGuestLogin a = (AnsToastGuestLogin) ans;
            synchronized (state()) {
                // The guest is the device's UUID: a known UUID is the same member again.
                Long memberNo = (Long) state().get("auth.guest." + q.clientUUID);
                if (memberNo == null) {
                    memberNo = newMember("guest", null, "Guest");
                    if (q.clientUUID != null) {
                        state().put("auth.guest." + q.clientUUID, memberNo);
                    }
                }
                login(s, memberNo, q.biData);
                a.token = newToken(memberNo);
                fill(a.memberData, memberNo);
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastAutoLogin", (req, ans, s) -> {
            ReqToastAutoLogin q = (ReqToastAutoLogin) req;
            AnsToastAutoLogin a = (AnsToastAutoLogin) ans;
            synchronized (state()) {
                Long memberNo = memberOf(q.token);
                if (memberNo == null) {
                    a.header.status = NOT_FOUND;
                } else {
                    login(s, memberNo, q.biData);
                    a.token = q.token;
                    fill(a.memberData, memberNo);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastLoginByOAuth", (req, ans, s) -> {
            ReqToastLoginByOAuth q = (ReqToastLoginByOAuth) req;
            AnsToastLoginByOAuth a = (AnsToastLoginByOAuth) ans;
            synchronized (state()) {
                String account = idpAccount(q.oAuthProvider, q.oAuthProfile, q.oAuthData);
                Long memberNo = (Long) state().get(account);
                if (memberNo == null) {
                    memberNo = newMember(q.oAuthProvider, userId(q.oAuthProfile, q.oAuthData), nickname(q.oAuthProfile));
                    state().put(account, memberNo);
                }
                login(s, memberNo, q.biData);
                a.token = newToken(memberNo);
                a.oAuthAccessToken = q.oAuthData.token;
                fill(a.memberData, memberNo);
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastMappingByOAuth", (req, ans, s) -> {
            ReqToastMappingByOAuth q = (ReqToastMappingByOAuth) req;
            AnsToastMappingByOAuth a = (AnsToastMappingByOAuth) ans;
            synchronized (state()) {
                a.header.status = map(q.token, q.oAuthProvider, q.oAuthProfile, q.oAuthData, q.clientUUID, false, a.memberData);
                if (a.header.status == 0) {
                    a.token = q.token;
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastReMappingByOAuth", (req, ans, s) -> {
            ReqToastReMappingByOAuth q = (ReqToastReMappingByOAuth) req;
            AnsToastReMappingByOAuth a = (AnsToastReMappingByOAuth) ans;
            synchronized (state()) {
                a.header.status = map(q.token, q.oAuthProvider, q.oAuthProfile, q.oAuthData, q.clientUUID, "Y".equals(q.overwriteYN), a.memberData);
                if (a.header.status == 0) {
                    a.token = q.token;
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastCheckLoginStatus", (req, ans, s) -> {
            ReqToastCheckLoginStatus q = (ReqToastCheckLoginStatus) req;
            AnsToastCheckLoginStatus a = (AnsToastCheckLoginStatus) ans;
            synchronized (state()) {
                Long memberNo = memberOf(q.token);
                if (memberNo == null) {
                    a.header.status = NOT_FOUND;
                } else {
                    s.setMemberNo(memberNo);
                    fill(a.memberData, memberNo);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastUpdateLoginStatus", (req, ans, s) -> {
            ReqToastUpdateLoginStatus q = (ReqToastUpdateLoginStatus) req;
            AnsToastUpdateLoginStatus a = (AnsToastUpdateLoginStatus) ans;
            synchronized (state()) {
                Long memberNo = memberOf(q.token);
                if (memberNo == null || memberNo != q.memberNo) {
                    a.header.status = NOT_FOUND;
                } else {
                    login(s, memberNo, q.biData);
                    fill(a.memberData, memberNo);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastSetOnline", (req, ans, s) -> {
            ReqToastSetOnline q = (ReqToastSetOnline) req;
            AnsToastSetOnline a = (AnsToastSetOnline) ans;
            synchronized (state()) {
                Long memberNo = memberOf(q.token);
                if (memberNo == null || memberNo != q.memberNo) {
                    a.header.status = NOT_FOUND;
                } else {
                    s.setMemberNo(memberNo);
                }
            }
        });
        answerers.put("ReqToastLogout", (req, ans, s) -> {
            ReqToastLogout q = (ReqToastLogout) req;
            AnsToastLogout a = (AnsToastLogout) ans;
            synchronized (state()) {
                if (memberOf(q.token) == null) {
                    a.header.status = NOT_FOUND;
                } else {
                    state().remove("auth.token." + q.token);
                    s.setMemberNo(0);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastWithdrawAccount", (req, ans, s) -> {
            ReqToastWithdrawAccount q = (ReqToastWithdrawAccount) req;
            AnsToastWithdrawAccount a = (AnsToastWithdrawAccount) ans;
            synchronized (state()) {
                Long memberNo = memberOf(q.token);
                if (memberNo == null) {
                    a.header.status = NOT_FOUND;
                } else {
                    // Every key that leads to the member goes: tokens, guest device, IdP account.
                    state().entrySet().removeIf(e -> (e.getKey().startsWith("auth.token.") || e.getKey().startsWith("auth.guest.")
                            || e.getKey().startsWith("auth.idp.") || e.getKey().startsWith("auth.device.")) && memberNo.equals(e.getValue()));
                    state().remove("auth.member." + memberNo);
                    s.setMemberNo(0);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastResetDevice", (req, ans, s) -> {
            ReqToastResetDevice q = (ReqToastResetDevice) req;
            AnsToastResetDevice a = (AnsToastResetDevice) ans;
            synchronized (state()) {
                state().remove("auth.device." + q.machineID);
                s.setMemberNo(0);
            }
            a.returnMessage = "";
        });
        answerers.put("ReqToastGetDefaultMemberNo", (req, ans, s) -> {
            ReqToastGetDefaultMemberNo q = (ReqToastGetDefaultMemberNo) req;
            AnsToastGetDefaultMemberNo a = (AnsToastGetDefaultMemberNo) ans;
            synchronized (state()) {
                // The member that last logged in on this device, if any.
                Long memberNo = (Long) state().get("auth.device." + q.machineID);
                if (memberNo != null && state().containsKey("auth.member." + memberNo)) {
                    String[] member = (String[]) state().get("auth.member." + memberNo);
                    a.defaultMemberNo = memberNo;
                    a.defaultNickname = member[2];
                    a.isMapping = !"guest".equals(member[0]);
                }
            }
            a.returnMessage = "";
        });
        answerers.put("ReqGetRecommendLoginType", (req, ans, s) -> {
            ReqGetRecommendLoginType q = (ReqGetRecommendLoginType) req;
            AnsGetRecommendLoginType a = (AnsGetRecommendLoginType) ans;
            synchronized (state()) {
                Long memberNo = (Long) state().get("auth.device." + q.commonData.machineID);
                String[] member = memberNo == null ? null : (String[]) state().get("auth.member." + memberNo);
                // 1: guest or device login, 3: IdP login, as the client's loginType counts them.
                a.loginTypeRecommendedByServer = member == null || "guest".equals(member[0]) ? 1 : 3;
                a.lastLoggedInIDPUserID = member == null ? null : member[1];
                a.defaultNickname = member == null ? null : member[2];
                a.sessionID = q.commonData.sessionID != 0 ? q.commonData.sessionID : System.nanoTime();
                a.serverTime = System.currentTimeMillis() / 1000L;
            }
            a.returnMessage = "";
        });
        answerers.put("ReqGetMemberNoListByOauthIdList", (req, ans, s) -> {
            ReqGetMemberNoListByOauthIdList q = (ReqGetMemberNoListByOauthIdList) req;
            AnsGetMemberNoListByOauthIdList a = (AnsGetMemberNoListByOauthIdList) ans;
            synchronized (state()) {
                // The members holding these IdP accounts of the provider; unknown ids are left out.
                for (Object id : q.oauthIdList) {
                    Long memberNo = (Long) state().get("auth.idp." + q.oauthProvider + "." + id);
                    if (memberNo != null && state().containsKey("auth.member." + memberNo)) {
                        a.memberNoMap.put(id, memberNo);
                    }
                }
            }
        });
        answerers.put("ReqGetOAuthIdListByMemberNoList", (req, ans, s) -> {
            ReqGetOAuthIdListByMemberNoList q = (ReqGetOAuthIdListByMemberNoList) req;
            AnsGetOAuthIdListByMemberNoList a = (AnsGetOAuthIdListByMemberNoList) ans;
            synchronized (state()) {
                // The IdP user ID of each member an IdP account is mapped to; guests are left out.
                for (Object memberNo : q.memberNoList) {
                    String[] member = (String[]) state().get("auth.member." + memberNo);
                    if (member != null && !"guest".equals(member[0]) && member[1] != null) {
                        a.oauthIdMap.put(memberNo, member[1]);
                    }
                }
            }
        });
        answerers.put("ReqGetTransferKey", (req, ans, s) -> {
            ReqGetTransferKey q = (ReqGetTransferKey) req;
            AnsGetTransferKey a = (AnsGetTransferKey) ans;
            synchronized (state()) {
                if (!state().containsKey("auth.member." + q.memberNo)) {
                    a.header.status = NOT_FOUND;
                } else {
                    a.transferKey = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 100000000L + 100000000L, 36).toUpperCase();
                    state().put("auth.transfer." + a.transferKey, q.memberNo);
                }
            }
        });
        answerers.put("ReqTransferAccount", (req, ans, s) -> {
            ReqTransferAccount q = (ReqTransferAccount) req;
            AnsTransferAccount a = (AnsTransferAccount) ans;
            synchronized (state()) {
                // A key moves its member to this device once.
                Long memberNo = (Long) state().remove("auth.transfer." + q.transferKey);
                if (memberNo == null || !state().containsKey("auth.member." + memberNo)) {
                    a.header.status = NOT_FOUND;
                } else {
                    login(s, memberNo, q.biData);
                    fill(a.memberData, memberNo);
                }
            }
            a.returnMessage = "";
        });
    }

    private static Map<String, Object> state() {
        return ServerStandIn.state();
    }

    /** A new member: {idType, IdP user ID, nickname} under its number. */
    private static long newMember(String idType, String userId, String nickname) {
        Long last = (Long) state().get("auth.lastMemberNo");
        long memberNo = last == null ? FIRST_MEMBER_NO : last + 1;
        state().put("auth.lastMemberNo", memberNo);
        state().put("auth.member." + memberNo, new String[] { idType, userId, nickname + memberNo });
        return memberNo;
    }

    private static String newToken(long memberNo) {
        String token = UUID.randomUUID().toString();
        state().put("auth.token." + token, memberNo);
        return token;
    }

    private static Long memberOf(String token) {
        Long memberNo = token == null ? null : (Long) state().get("auth.token." + token);
        return memberNo != null && state().containsKey("auth.member." + memberNo) ? memberNo : null;
    }

    private static void login(ServerStandIn.Session s, long memberNo, ToastLoginReqBiData biData) {
        s.setMemberNo(memberNo);
        if (biData != null && biData.gameUUID != null) {
            state().put("auth.device." + biData.gameUUID, memberNo);
        }
    }

    private static void fill(ToastLoginAnsMemberData data, long memberNo) {
        String[] member = (String[]) state().get("auth.member." + memberNo);
        data.memberNo = memberNo;
        data.idType = member[0];
        data.oAuthProvider = "guest".equals(member[0]) ? "" : member[0];
        data.oAuthUserID = member[1];
        data.nickname = member[2];
        data.displayName = member[2];
    }

    private static String userId(ToastLoginReqOAuthProfile profile, ToastLoginReqOAuthData data) {
        if (profile != null && profile.userID != null && profile.userID.length() > 0) {
            return profile.userID;
        }
        return data == null ? null : data.token;
    }

    private static String nickname(ToastLoginReqOAuthProfile profile) {
        return profile != null && profile.nickname != null && profile.nickname.length() > 0 ? profile.nickname : "User";
    }

    /** The IdP account a request names: its user ID, or else its OAuth token. */
    private static String idpAccount(String provider, ToastLoginReqOAuthProfile profile, ToastLoginReqOAuthData data) {
        return "auth.idp." + provider + "." + userId(profile, data);
    }

    /** Maps the member of the token to the IdP account; the guest device is released. */
    private static int map(String token, String provider, ToastLoginReqOAuthProfile profile, ToastLoginReqOAuthData data,
            String clientUUID, boolean overwrite, ToastLoginAnsMemberData out) {
        Long memberNo = memberOf(token);
        if (memberNo == null) {
            return NOT_FOUND;
        }
        String account = idpAccount(provider, profile, data);
        Long mapped = (Long) state().get(account);
        if (mapped != null && !mapped.equals(memberNo) && !overwrite) {
            fill(out, mapped);
            return ALREADY_MAPPED;
        }
        state().put(account, memberNo);
        String[] member = (String[]) state().get("auth.member." + memberNo);
        member[0] = provider;
        member[1] = userId(profile, data);
        if (clientUUID != null) {
            state().remove("auth.guest." + clientUUID);
        }
        fill(out, memberNo);
        return 0;
    }
}
