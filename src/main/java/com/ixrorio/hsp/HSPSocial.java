package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPBIPService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PhoneNumberUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.contact.ContactProvider;
import com.ixrorio.hsp.xdr.hsp13.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDeleteInRelationList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetFollowerList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameUserList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMemberNoListByOauthIdList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMemberPhoneNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRelationCount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetWhiteListInGame;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSearchNickname;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendRecommendEmail;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendRecommendSms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Static entry points for follow and block relations, friend lists and recommendations. Server
 * calls go through MashupMessageUtil; Facebook and Google+ friend lists are read over plain HTTP
 * on pool threads.
 */
public final class HSPSocial {
    /**
     * The four listener sets are LinkedHashSets, so listeners keep registration order and adding
     * the same listener twice keeps one entry. Every add and remove locks the set itself; code
     * that walks a set should lock the same object.
     */
    static Set sAddFollowingListenerSet;
    /**
     * socialFriendProfileList and isLastFriendData hold the Google+ paging state shared by
     * getGoogleFriends and getGoogleFriendsWithPageToken.
     */
    static List socialFriendProfileList;
    static Set sAddBlockingListenerSet;
    static boolean isLastFriendData;
    static Set sRemoveFollowingListenerSet;
    static Set sRemoveBlockingListenerSet;
    private static final String API_FACEBOOK_FRIENDS_URL = "https://graph.facebook.com/me/friends";
    private static final String API_FACEBOOK_PARAM_FIELDS = "fields";
    private static final String API_FACEBOOK_PARAM_LOCALE = "locale";
    private static final String API_FACEBOOK_PARAM_OFFSET = "offset";
    private static final String API_FACEBOOK_PARAM_LIMIT = "limit";
    private static final String API_FACEBOOK_JSON_ROOT = "data";
    private static final String API_GOOGLE_PEOPLE_URL = "https://www.googleapis.com/plus/v1/people/me/people/visible";
    private static final String API_GOOGLE_JSON_ROOT = "items";
    private static final int API_GOOGLE_MAXRESULTS = 100;
    private static final String ACESS_TOKEN = "access_token";
    private static final String TAG = "HSPSocial";

    static {
        sAddFollowingListenerSet = new LinkedHashSet();
        sRemoveFollowingListenerSet = new LinkedHashSet();
        sAddBlockingListenerSet = new LinkedHashSet();
        sRemoveBlockingListenerSet = new LinkedHashSet();
        HSPSocial.socialFriendProfileList = new ArrayList();
        HSPSocial.isLastFriendData = false;
    }

    private HSPSocial() {
        super();
    }

    /**
     * A null listener is logged and ignored.
     */
    public static void addBlockingAddListener(final HSPAddBlockingListener listener) {
        Log.i("HSPSocial", "addBlockingAddListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sAddBlockingListenerSet) {
            HSPSocial.sAddBlockingListenerSet.add(listener);
        }
    }

    public static void addBlockingRemoveListener(final HSPRemoveBlockingListener listener) {
        Log.i("HSPSocial", "addBlockingRemoveListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sRemoveBlockingListenerSet) {
            HSPSocial.sRemoveBlockingListenerSet.add(listener);
        }
    }

    public static void addFollowingAddListener(final HSPAddFollowingListener listener) {
        Log.i("HSPSocial", "addFollowingAddListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sAddFollowingListenerSet) {
            HSPSocial.sAddFollowingListenerSet.add(listener);
        }
    }

    public static void addFollowingRemoveListener(final HSPRemoveFollowingListener listener) {
        Log.i("HSPSocial", "addFollowingRemoveListener");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sRemoveFollowingListenerSet) {
            HSPSocial.sRemoveFollowingListenerSet.add(listener);
        }
    }

    /**
     * memberNos must be non-null, since addAll reads it. On success the callback receives the same
     * memberNos that were sent, not a list from the server. Without editSocial permission nothing
     * is sent and the failure is posted to the UI thread.
     */
    public static void blockMembers(final List memberNos, final HSPBlockMembersCB blockMembersCB) {
        Log.i("HSPSocial", "blockMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (blockMembersCB != null) {
                UiThreadUtil.runOnUiThread(new HSPSocial$3(blockMembersCB));
            }
            return;
        }
        final ReqAddInRelationList request = new ReqAddInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new HSPSocial$4(memberNos, blockMembersCB));
    }

    /**
     * Same shape as blockMembers, with the follow relation type.
     */
    public static void followMembers(final List memberNos, final HSPFollowMembersCB followMembersCB) {
        Log.i("HSPSocial", "followMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (followMembersCB != null) {
                UiThreadUtil.runOnUiThread(new FollowMembersUnsupportedDomainTask(followMembersCB));
            }
            return;
        }
        final ReqAddInRelationList request = new ReqAddInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new FollowMembersReceiver(memberNos, followMembersCB));
    }

    /**
     * Checks readContacts here; followMembers then checks editSocial, so both permissions must be
     * granted for a success result. A contact loading error is passed to the caller unchanged.
     */
    static void followMembersInAddressBook(final HSPFollowMembersInAddressBookCB completionHandler) {
        Log.i("HSPSocial", "followMembersInAddressBook()");
        if (!HSPServiceDomainPermission.readContacts()) {
            if (completionHandler != null) {
                UiThreadUtil.runOnUiThread(new FollowAddressBookUnsupportedDomainTask(completionHandler));
            }
            return;
        }
        ContactProvider.loadAllContacts(new FollowAddressBookContactsLoader(completionHandler));
    }

    /**
     * Requests one Facebook friends page with offset = index and limit = count, so here paging is
     * done by the Graph API, not locally. Each friend becomes a SocialFriendProfile
     * (HSPSocial$34).
     */
    private static synchronized void getFacebookFriends(final int index, final int count, final HSPLoadFriendsCB loadFriendsCB) {
        Log.d("HSPSocial", "getFacebookFriends - index=" + index + ",count=" + count);
        final Map propMap = new HashMap();
        propMap.put("access_token", HSPCore.getInstance().getOAuthAccessToken());
        propMap.put("fields", "name,picture");
        // Korean sends the language "ko"; Japanese sends Locale.JAPANESE.toString(), which is also
        // only "ja" because that locale has no country; every other language falls back to
        // "en_US".
        if (LocaleUtil.getLocale().getLanguage().equals(Locale.KOREAN.getLanguage())) {
            propMap.put("locale", Locale.KOREAN.getLanguage());
        } else if (LocaleUtil.getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            propMap.put("locale", Locale.JAPANESE.toString());
        } else {
            propMap.put("locale", Locale.US.toString());
        }
        propMap.put("offset", String.valueOf(index));
        propMap.put("limit", String.valueOf(count));
        final String getFriendsUrl = StringUtil.makeRequestURLString("https://graph.facebook.com/me/friends", propMap);
        // The full URL carries the access token, so only the endpoint is logged.
        Log.d("HSPSocial", "getFriendsUrl:" + API_FACEBOOK_FRIENDS_URL);
        querySocialHttpAPI(new HttpGet(getFriendsUrl), new HSPSocial$34(loadFriendsCB));
    }

    /**
     * Collects every Google+ page into socialFriendProfileList first, then returns the slice
     * [index, index + count). With 250 visible people and 100 per page this takes three requests,
     * and index 200 with count 100 clamps endIndex to 250 and yields 50 profiles. The synchronized
     * modifier only covers issuing the first request; the pages arrive later on pool threads,
     * after the lock is released.
     */
    private static synchronized void getGoogleFriends(final int index, final int count, final HSPLoadFriendsCB loadFriendsCB) {
        Log.d("HSPSocial", "getGoogleFriends - index=" + index + ",count=" + count);
        // Clearing first means the slice below is taken from this load's pages alone, not from a
        // previous call's.
        HSPSocial.socialFriendProfileList.clear();
        HSPSocial.isLastFriendData = false;
        getGoogleFriendsWithPageToken(null, new HSPSocial$35(index, count, loadFriendsCB));
    }

    /**
     * Fetches one page of up to 100 people and appends them to socialFriendProfileList. A null
     * nextPageToken asks for the first page. The callback gets only this page's profiles
     * (HSPSocial$36), and HSPSocial$35 collects them. The synchronized modifier only covers sending
     * the request.
     */
    static synchronized void getGoogleFriendsWithPageToken(final String nextPageToken, final HSPLoadPartFriendsCB loadFriendsCB) {
        final Map propMap = new HashMap();
        propMap.put("fields", "items,nextPageToken,totalItems");
        propMap.put("maxResults", String.valueOf(100));
        // Without pageToken the API starts from the first page.
        if (nextPageToken != null) {
            propMap.put("pageToken", nextPageToken);
        }
        propMap.put("access_token", HSPCore.getInstance().getOAuthAccessToken());
        final String getFriendsUrl = StringUtil.makeRequestURLString("https://www.googleapis.com/plus/v1/people/me/people/visible", propMap);
        // The URL string already holds every parameter, so clearing the map does not change the
        // request.
        propMap.clear();
        Log.d("HSPSocial", "next page token: " + nextPageToken);
        // The full URL carries the access token, so only the endpoint is logged.
        Log.d("HSPSocial", "getFriendsUrl : " + API_GOOGLE_PEOPLE_URL);
        querySocialHttpAPI(new HttpGet(getFriendsUrl), new HSPSocial$36(loadFriendsCB));
    }

    /**
     * Only two pairings are served: Facebook login with FRIEND_IDP_FACEBOOK, and Google login with
     * FRIEND_IDP_GOOGLEPLUS. Any other pairing fails with SNS 61440.
     */
    public static void loadFriends(final GlobalIdp idp, final int index, final int count, final HSPLoadFriendsCB loadFriendsCB) {
        Log.i("HSPSocial", "loadFriends - index=" + index + ",count=" + count);
        final String loginOAuthProvider = HSPSilosService.getMemberIDType();
        Log.i("HSPSocial", "loginOAuthProvider : (" + loginOAuthProvider + ")");
        // A null or empty member ID type fails before the login type is read. This failure is
        // posted to the UI thread, while the unsupported-pairing failure below is called directly
        // on the caller's thread.
        if (loginOAuthProvider == null || loginOAuthProvider.isEmpty()) {
            if (loadFriendsCB != null) {
                UiThreadUtil.runOnUiThread(new HSPSocial$33(loadFriendsCB));
            }
            return;
        }
        final HSPCore.HSPLoginType loginType = HSPCore.getInstance().loginType();
        if (loginType.equals(HSPCore.HSPLoginType.HSP_LOGIN_TYPE_FACEBOOK) && idp.equals(HSPSocial.GlobalIdp.FRIEND_IDP_FACEBOOK)) {
            getFacebookFriends(index, count, loadFriendsCB);
        } else if (loginType.equals(HSPCore.HSPLoginType.HSP_LOGIN_TYPE_GOOGLE) && idp.equals(HSPSocial.GlobalIdp.FRIEND_IDP_GOOGLEPLUS)) {
            getGoogleFriends(index, count, loadFriendsCB);
        } else {
            Log.e("HSPSocial", "This api is not supported for " + loginType);
            if (loadFriendsCB != null) {
                loadFriendsCB.onCompletion(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "This api is not supported for " + loginType));
            }
        }
    }

    /**
     * A non-null cached block list answers with its size on the caller's thread; otherwise the
     * count is fetched from the server. On failure the callback gets 0 together with the error.
     */
    public static void queryBlockingMemberCount(final HSPQueryBlockingMemberCountCB queryBlockingMemberCountCB) {
        Log.i("HSPSocial", "queryBlockingMemberCount()");
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final List list;
        final List resultMemberNos;
        if ((list = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_BLOCK)) != null) {
            resultMemberNos = list;
            Log.i("HSPSocial", "All DB cache!!");
            if (queryBlockingMemberCountCB != null) {
                queryBlockingMemberCountCB.onMemberCountReceive(resultMemberNos.size(), HSPResult.getSuccessResult("HSPSERVICE"));
            }
        } else {
            final ReqGetRelationCount request = new ReqGetRelationCount();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
            MashupMessageUtil.request(request, new QueryBlockingMemberCountReceiver(queryBlockingMemberCountCB));
        }
    }

    /**
     * Takes one of three paths. With the local cache on and a cached block list, the slice comes
     * from the cache and is posted to the UI thread. With the cache on but no cached list, the
     * first 500 relations are fetched from offset 0, cached and read back by the receiver. With the cache off, the
     * server pages with index and count and its reply is returned whole.
     */
    public static void queryBlockingMembers(final int index, final int count, final HSPQueryBlockingMembersCB queryBlockingMembersCB) {
        Log.i("HSPSocial", "queryBlockingMembers(index=" + index + ",count=" + count + ")");
        final boolean useLocalCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final ReqGetRelationList request = new ReqGetRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
        if (useLocalCache) {
            final List resultMemberNos = new ArrayList();
            final List tempList = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_BLOCK);
            if (tempList != null) {
                // Both ends of the range are clamped to the list size, so an index past the end
                // gives an empty page.
                resultMemberNos.addAll(tempList.subList(Math.min(index, tempList.size()), (index + count > tempList.size()) ? tempList.size() : index + count));
                if (queryBlockingMembersCB != null) {
                    UiThreadUtil.runOnUiThread(new QueryBlockingMembersNotifier(queryBlockingMembersCB, resultMemberNos));
                }
                return;
            }
            request.offset = 0;
            // Asks for up to 500 relations in one request, whatever index and count are; the
            // receiver caches them and answers the requested range from the cache.
            request.count = 500;
        }
        else {
            request.offset = index;
            request.count = count;
        }
        MashupMessageUtil.request(request, new QueryBlockingMembersReceiver(useLocalCache, socialCache, index, count, queryBlockingMembersCB));
    }

    public static void queryFollowers(final int index, final int count, final HSPQueryFollowersCB queryFollowersCB) {
        Log.i("HSPSocial", "queryFollowers(index=" + index + ",count=" + count + ")");
        final ReqGetFollowerList request = new ReqGetFollowerList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryFollowersReceiver(queryFollowersCB));
    }

    /**
     * A non-null cached follow list answers with its size on the caller's thread; otherwise the
     * count is fetched from the server. On failure the callback gets 0 together with the error.
     */
    public static void queryFollowingMemberCount(final HSPQueryFollowingMemberCountCB queryFollowingMemberCountCB) {
        Log.i("HSPSocial", "queryFollowingMemberCount()");
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final List list;
        final List resultMemberNos;
        if ((list = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_FOLLOW)) != null) {
            resultMemberNos = list;
            Log.i("HSPSocial", "All DB cache!!");
            if (queryFollowingMemberCountCB != null) {
                queryFollowingMemberCountCB.onMemberCountReceive(resultMemberNos.size(), HSPResult.getSuccessResult("HSPSERVICE"));
            }
        } else {
            final ReqGetRelationCount request = new ReqGetRelationCount();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
            MashupMessageUtil.request(request, new HSPQueryFollowingMemberCountHandler(queryFollowingMemberCountCB));
        }
    }

    public static void queryFollowingMemberIDs(final HSPDetailedProfile.HSPIDPCode idpCode, final int index, final int count, final HSPQueryFollowingMemberIDsCB queryFollowingMemberIDsCB) {
        // idpCode must be non-null; its name is used both in the log line and in the request.
        Log.i("HSPSocial", "queryFollowingMemberIDs(idpCode=" + idpCode.getName() + ",index=" + index + ",count=" + count + ")");
        final ReqGetIdpIdOnWhiteList request = new ReqGetIdpIdOnWhiteList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.idpCode = idpCode.getName();
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryFollowingMemberIdsReceiver(queryFollowingMemberIDsCB));
    }

    /**
     * Same three paths as queryBlockingMembers, for the follow relation.
     */
    public static void queryFollowingMembers(final int index, final int count, final HSPQueryFollowingMembersCB queryFollowingMembersCB) {
        Log.i("HSPSocial", "queryFollowingMembers(index=" + index + ",count=" + count + ")");
        final boolean useLocalCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final ReqGetRelationList request = new ReqGetRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
        if (useLocalCache) {
            final List resultMemberNos = new ArrayList();
            final List tempList = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
            if (tempList != null) {
                // Both ends of the range are clamped to the cached list size, so an index past
                // the end gives an empty page.
                resultMemberNos.addAll(tempList.subList(Math.min(index, tempList.size()), (index + count > tempList.size()) ? tempList.size() : index + count));
                if (queryFollowingMembersCB != null) {
                    UiThreadUtil.runOnUiThread(new QueryFollowingMembersNotifier(queryFollowingMembersCB, resultMemberNos));
                }
                return;
            }
            request.offset = 0;
            // Asks for up to 500 relations in one request, whatever index and count are; the
            // receiver caches them and answers the requested range from the cache.
            request.count = 500;
        }
        else {
            request.offset = index;
            request.count = count;
        }
        MashupMessageUtil.request(request, new QueryFollowingMembersReceiver(useLocalCache, socialCache, index, count, queryFollowingMembersCB));
    }

    public static void queryFollowingMembersPlayedGame(final int gameNo, final int index, final int count, final HSPQueryFollowingMembersPlayedGameCB queryFollowingMembersPlayedGameCB) {
        Log.i("HSPSocial", "queryFollowingMembersPlayedGame(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final ReqGetWhiteListInGame request = new ReqGetWhiteListInGame();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryFollowingMembersPlayedGameReceiver(queryFollowingMembersPlayedGameCB));
    }

    /**
     * Maps OAuth IDs to member numbers, using a provider name chosen from the service domain.
     * Domains with no rule below fail with SERVICEDOMAIN 4109 unless they are Toast games, which
     * take the provider from the signed-in member ID type.
     */
    public static void queryHSPMemberNos(final List oAuthIDs, final HSPQueryHSPMemeberNosCB queryHSPMemeberNosCB) {
        final ReqGetMemberNoListByOauthIdList request = new ReqGetMemberNoListByOauthIdList();
        MashupMessageUtil.makeHeader(request.header);
        request.serviceDomain = HSPServiceDomain.getServiceDomain();
        String loginOAuthProvider;
        if (HSPServiceDomain.getServiceDomain().equals("LINEGAME")) {
            loginOAuthProvider = "line";
        } else if (HSPServiceDomain.getServiceDomain().equals("KAKAOGAME")) {
            loginOAuthProvider = "kakao";
        } else if (HSPServiceDomain.getServiceDomain().equals("GREEGAME")) {
            loginOAuthProvider = "gree";
        } else if (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) {
            loginOAuthProvider = "facebook";
        } else {
            if (!HSPServiceDomain.isObdaNo()) {
                if (queryHSPMemeberNosCB != null) {
                    UiThreadUtil.runOnUiThread(new HSPSocial$31(queryHSPMemeberNosCB));
                }
                return;
            }
            loginOAuthProvider = HSPSilosService.getMemberIDType();
            Log.i("HSPSocial", "oauthProvider : (" + loginOAuthProvider + ")");
            // An empty member ID type fails the same way as in loadFriends, posted to the UI
            // thread.
            if (loginOAuthProvider == null || loginOAuthProvider.isEmpty()) {
                if (queryHSPMemeberNosCB != null) {
                    UiThreadUtil.runOnUiThread(new HSPSocial$30(queryHSPMemeberNosCB));
                }
                return;
            }
        }
        request.oauthProvider = loginOAuthProvider;
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.oauthIdList.addAll(oAuthIDs);
        MashupMessageUtil.request(request, new HSPSocial$29(queryHSPMemeberNosCB));
    }

    public static void queryIdpIds(final List memberNos, final HSPQueryIdpIdsCB queryIdpIdsCB) {
        final ReqGetOAuthIdListByMemberNoList request = new ReqGetOAuthIdListByMemberNoList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new HSPSocial$32(queryIdpIdsCB));
    }

    public static void queryMembersPlayedGame(final int gameNo, final int index, final int count, final HSPQueryMembersPlayedGameCB queryMembersPlayedGameCB) {
        Log.i("HSPSocial", "queryMembersPlayedGame(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final ReqGetGameUserList request = new ReqGetGameUserList();
        MashupMessageUtil.makeHeader(request.header);
        request.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryMembersPlayedGameReceiver(queryMembersPlayedGameCB));
    }

    public static void queryMembersRecommended(final int gameNo, final int index, final int count, final HSPQueryMembersRecommendedCB queryMembersRecommendedCB) {
        Log.i("HSPSocial", "queryMembersRecommended(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final ReqGetSuggestedWhiteList request = new ReqGetSuggestedWhiteList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryRecommendedMembersReceiver(queryMembersRecommendedCB));
    }

    public static void queryMembersWithNickname(final String nickname, final int index, final int count, final HSPQueryMembersWithNicknameCB queryMembersWithNicknameCB) {
        Log.i("HSPSocial", "queryMembersWithNickname(nickname=" + nickname + ",index=" + index + ",count=" + count + ")");
        final ReqSearchNickname request = new ReqSearchNickname();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.searchNickname = nickname;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, new QueryMembersWithNicknameReceiver(queryMembersWithNicknameCB));
    }

    /**
     * Only memberNos is sent to the server. phoneNos is used locally to keep the members whose
     * returned number matches one of the caller's strings. A member is added at most once, because
     * the inner loop stops at the first match.
     */
    public static void queryMembersWithPhoneNo(final List phoneNos, final List memberNos, final HSPQueryMembersWithPhoneNoCB queryMembersWithPhoneNoCB) {
        Log.i("HSPSocial", "queryMembersWithPhoneNo(phoneNos=" + phoneNos + ",memberNos=" + memberNos + ")");
        final ReqGetMemberPhoneNoList request = new ReqGetMemberPhoneNoList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new HSPSocial$23(phoneNos, queryMembersWithPhoneNoCB));
    }

    /**
     * Runs the request on a pool thread (HSPSocial$37), which hands the body and result to
     * resHandler. The synchronized modifier only covers handing the task to the pool.
     */
    private static synchronized void querySocialHttpAPI(final HttpRequestBase request, final HSPHttpResHandler resHandler) {
        HSPThreadPoolManager.execute(new HSPSocial$37(request, resHandler));
    }

    /**
     * Removing a listener that was never added leaves the set unchanged; null is logged and
     * ignored.
     */
    public static void removeBlockingAddListener(final HSPAddBlockingListener listener) {
        Log.i("HSPSocial", "removeBlockingAddListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sAddBlockingListenerSet) {
            HSPSocial.sAddBlockingListenerSet.remove(listener);
        }
    }

    public static void removeBlockingRemoveListener(final HSPRemoveBlockingListener listener) {
        Log.i("HSPSocial", "removeBlockingRemoveListener");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sRemoveBlockingListenerSet) {
            HSPSocial.sRemoveBlockingListenerSet.remove(listener);
        }
    }

    public static void removeFollowingAddListener(final HSPAddFollowingListener listener) {
        Log.i("HSPSocial", "removeFollowingAddListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sAddFollowingListenerSet) {
            HSPSocial.sAddFollowingListenerSet.remove(listener);
        }
    }

    public static void removeFollowingRemoveListener(final HSPRemoveFollowingListener listener) {
        Log.i("HSPSocial", "removeFollowingRemoveListener()");
        if (listener == null) {
            Log.w("HSPSocial", "listner is null");
            return;
        }
        synchronized (HSPSocial.sRemoveFollowingListenerSet) {
            HSPSocial.sRemoveFollowingListenerSet.remove(listener);
        }
    }

    /**
     * Reports a follow or block count to the BIP service under "frnd_reg_bloc". A relation type
     * other than follow or block leaves reg_bloc_tp out of the map. Failures are only logged and
     * never reach a caller.
     */
    static void sendBipForChangingRelation(int followCount, HSPRelationType relationType) {
        Map map = new HashMap();
        map.put("inflw_path", HSPCore.getInstance().getGameID());

        if (relationType == HSPRelationType.HSP_RELATIONTYPE_FOLLOW) {
            map.put("reg_bloc_tp", "R");
        } else if (relationType == HSPRelationType.HSP_RELATIONTYPE_BLOCK) {
            map.put("reg_bloc_tp", "B");
        }

        map.put("actn_cnt", String.valueOf(followCount));
        map.put("rgst_dt", CalendarUtil.getCurrentDateTimeString14());

        HSPBIPService.requestGameMetaInfo("frnd_reg_bloc", map, new HSPSocial$28());
    }

    /**
     * Without editSocial permission nothing is sent and the failure is posted to the UI thread.
     */
    public static void sendRecommendingEmail(final String senderEmailAddress, final String receiverEmailAddress, final HSPSendRecommendingEmailCB sendRecommendingEmailCB) {
        Log.i("HSPSocial", "sendRecommendingEmail(senderEmail=" + senderEmailAddress + ",receiverEmail=" + receiverEmailAddress + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (sendRecommendingEmailCB != null) {
                UiThreadUtil.runOnUiThread(new HSPSocial$26(sendRecommendingEmailCB));
            }
            return;
        }
        final ReqSendRecommendEmail request = new ReqSendRecommendEmail();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.osNo = 2;
        request.senderEmailAddress = senderEmailAddress;
        request.receiverEmailAddress = receiverEmailAddress;
        MashupMessageUtil.request(request, new HSPSocial$27(sendRecommendingEmailCB));
    }

    /**
     * 지정한 전화번호로 추천 메시지을 발송합니다.
     *
     * @param senderPhoneNo       발신자 전화번호
     * @param receiverPhoneNo     수신자 전화번호
     * @param receiverName        수신자 이름
     * @param sendRecommendingSMS 추천메시지 전송처리 결과 핸들러
     */
    public static void sendRecommendingSMS(final String senderPhoneNo, final String receiverPhoneNo, final String receiverName, final HSPSendRecommendingSMSCB sendRecommendingSMS) {
        Log.i("HSPSocial", "sendRecommendingSMS(senderPhoneNo=" + senderPhoneNo + ",receiverPhoneNo=" + receiverPhoneNo + ",receiverName=" + receiverName + ")");
        // Without editSocial permission nothing is sent and the failure is posted to the UI
        // thread.
        if (!HSPServiceDomainPermission.editSocial()) {
            if (sendRecommendingSMS != null) {
                UiThreadUtil.runOnUiThread(new HSPSocial$24(sendRecommendingSMS));
            }
            return;
        }
        final HSPSocial$25 handler = new HSPSocial$25(sendRecommendingSMS);
        // A null receiver, or one that fails the length or exchange-number check, is reported
        // through the handler with ETC 61444 and never reaches the server.
        if (receiverPhoneNo != null) {
            String normalizedReceiverPhoneNo = receiverPhoneNo;
            // String.replace swaps every "+82", not only a leading one: "+821012345678" becomes
            // "01012345678". The normalized form feeds only the two checks; the request below
            // masks the number as it was passed in.
            if (receiverPhoneNo.startsWith("+82")) {
                normalizedReceiverPhoneNo = receiverPhoneNo.replace("+82", "0");
            }
            if (PhoneNumberUtil.checkPhoneNumberLength(normalizedReceiverPhoneNo) && PhoneNumberUtil.checkExchangeNumber(normalizedReceiverPhoneNo)) {
                final ReqSendRecommendSms request = new ReqSendRecommendSms();
                MashupMessageUtil.makeHeader(request.header);
                request.memberNo = HSPCore.getInstance().getMemberNo();
                request.gameNo = HSPCore.getInstance().getGameNo();
                // maskPhoneNumber returns an int, which is sent as its decimal string.
                request.senderPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(senderPhoneNo));
                request.receiverPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(receiverPhoneNo));
                request.receiverName = receiverName;
                MashupMessageUtil.request(request, handler);
            } else {
                HandlerDelegator.delegateEventHolder(handler, null, HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_INVALID_PHONENUMBER));
            }
        } else {
            HandlerDelegator.delegateEventHolder(handler, null, HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_INVALID_PHONENUMBER));
        }
    }

    /**
     * Same shape as blockMembers, deleting the block relation for memberNos.
     */
    public static void unblockMembers(final List memberNos, final HSPUnblockMembersCB unblockMembersCB) {
        Log.i("HSPSocial", "unblockMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (unblockMembersCB != null) {
                UiThreadUtil.runOnUiThread(new HSPUnblockMembersErrorRunnable(unblockMembersCB));
            }
            return;
        }
        final ReqDeleteInRelationList request = new ReqDeleteInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new HSPUnblockMembersHandler(unblockMembersCB, memberNos));
    }

    /**
     * Same shape as blockMembers, deleting the follow relation for memberNos.
     */
    public static void unfollowMembers(final List memberNos, final HSPUnfollowMembersCB unfollowMembersCB) {
        Log.i("HSPSocial", "unfollowMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (unfollowMembersCB != null) {
                UiThreadUtil.runOnUiThread(new HSPSocial$5(unfollowMembersCB));
            }
            return;
        }
        final ReqDeleteInRelationList request = new ReqDeleteInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, new HSPUnfollowMembersHandler(unfollowMembersCB, memberNos));
    }

    /**
     * Identity providers, one constant each, as named in the constant comments.
     */
    public static enum GlobalIdp{
        /** IDP 구분값 - 페이스북 */
        FRIEND_IDP_FACEBOOK,
        /** IDP 구분값 - 구글플러스 */
        FRIEND_IDP_GOOGLEPLUS,
        /** IDP 구분값 - 애플게임센터 */
        FRIEND_IDP_APPLE_GAMECENTER
    }

    /**
     * Notified after a successful block, with the requested member numbers.
     */
    public static interface HSPAddBlockingListener {

        /**
         * 리슨터 추가할 때 등록한 HSPAddBlockingListener 가 Callback으로 호출된다. 블럭를
         * 하는 데 성공할 때, 차단하려는 memberNos를 인자로
         * 호출된다.
         * @param memberNos 차단하려는 회원 번호
         */
        void onBlockingAdd(List memberNos);

    }

    /**
     * Notified after a successful follow, with the requested member numbers.
     */
    public static interface HSPAddFollowingListener {

        /**
         * 리슨터 추가할 때 등록한 HSPAddFollowingListener 가 Callback으로 호출된다. 추가
         * 하는 데 성공할 때, 추가하려는 memberNos를 인자로
         * 호출된다.
         * @param memberNos 추가하려는 회원 번호
         */
        void onFollowingAdd(List memberNos);

    }

    /**
     * Completion of a block request. memberNos is the requested list, so check result for success.
     */
    public static interface HSPBlockMembersCB {

        /**
         * 프로그램적으로 호출된 회원 차단 API 가 완료되었을 때 호출된다.
         *
         * @param memberNos
         *            차단하려는 회원번호
         * @param result
         *            결과 정보
         */
        void onMembersBlock(List memberNos, HSPResult result);

    }

    /**
     * Completion of a follow request. memberNos is the requested list, not the accepted one.
     */
    public static interface HSPFollowMembersCB {

        /**
          * 프로그램적으로 호출된 회원 팔로우 API가 완료되었을 때 호출된다.
          *
          * @param memberNos 팔로우하기 위하여 요구한 회원번호 리스트
          * @param result api 호출 결과
          */
        void onMembersFollow(List memberNos, HSPResult result);

    }

    /**
     * This one is package-private and reports only a result, without member numbers.
     */
    static interface HSPFollowMembersInAddressBookCB {

        /**
         * 프로그램적으로 호출된 회원 팔로우 API(전화번호) 가 완료되었을 때 호출된다.
         * @param result
         *            api 호출 결과
         */
        void onMembersFollow(HSPResult result);
    }

    /**
     * Delivers the requested friends. Check result before using the list.
     */
    public static interface HSPLoadFriendsCB {

        /**
         * 요청한 친구 정보를 로드 완료했을 때 호출된다.
         * @param friends
         *            요청한 친구 정보 리스트
         * @param result
         *            결과 정보
         */
        void onCompletion(List friends, HSPResult result);

    }

    /**
     * pageKey identifies which page of a sequential load this call delivers.
     */
    public static interface HSPLoadPartFriendsCB {

        /**
         * 요청한 친구 정보를 로드 완료했을 때 호출된다. - 부분 로드를 사용한 경우
         *
         * @param friends
         *            요청한 친구 정보 리스트
         * @param pageKey
         *            순차 가져오기를 위한 1회 페이지 임을 식별하기 위한 키
         * @param result
         *            결과 정보
         */
        void onCompletion(List friends, String pageKey, HSPResult result);

    }

    /**
     * Delivers the number of blocked members, together with the call result.
     */
    public static interface HSPQueryBlockingMemberCountCB {

        /**
          * 프로그램적으로 호출된 차단하기 요청한 회원 정보 로드 API가 완료되었을 때 호출된다.
          *
          * @param blockingMemberCount 차단한 회원 수
          * @param result api 호출 결과
          */
        void onMemberCountReceive(int blockingMemberCount, HSPResult result);

    }

    /**
     * Delivers the blocked members as HSPMemberProfile entries, together with the call result.
     */
    public static interface HSPQueryBlockingMembersCB {
        /**
          * 프로그램적으로 호출된 차단하기 요청한 회원 정보 로드 API가 완료되었을 때 호출된다.
          *
          * @param blockingMembers 차단한 회원의 {@link HSPMemberProfile} 리스트
          * @param result api 호출 결과
          */
        void onMembersReceive(List blockingMembers, HSPResult result);

    }

    /**
     * Delivers the follower members, together with the call result.
     */
    public static interface HSPQueryFollowersCB {
        /**
          * 프로그램적으로 호출된 팔로워 회원 정보 로드 API가 완료되었을 때 호출된다.
          * @param friends 팔로워 회원 리스트
          * @param result api 호출 결과
          */
        void onMembersReceive(List friends, HSPResult result);

    }

    /**
     * HSPQueryFollowingMemberCountHandler passes 0 on every failure, so check result first.
     */
    public static interface HSPQueryFollowingMemberCountCB {

        /**
          * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다.
          *
          * @param folloingMemberCount 팔로우 한 회원 수
          * @param result api 호출 결과
          */
        void onMemberCountReceive(int folloingMemberCount, HSPResult result);

    }

    /**
     * Followed members arrive as two separate lists: member numbers and OAuth IDs.
     */
    public static interface HSPQueryFollowingMemberIDsCB {

        /**
          * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다.
          *
          * @param followingMemberNos 팔로우 한 회원번호 리스트
          * @param followingOauthIds 팔로우 한 회원의 OAuth ID 리스트
          * @param result api 호출 결과
          */
        void onMemberIDsReceive(List followingMemberNos, List followingOauthIds, HSPResult result);

    }

    /**
     * Delivers followed members as HSPMemberProfile entries, together with the call result.
     */
    public static interface HSPQueryFollowingMembersCB {
        /**
          * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다.
          *
          * @param followingMembers 팔로잉 한 회원의 {@link HSPMemberProfile} 리스트
          * @param result api 호출 결과
          */
        void onMembersReceive(List followingMembers, HSPResult result);

    }

    /**
     * Delivers followed member numbers together with their game play information.
     */
    public static interface HSPQueryFollowingMembersPlayedGameCB {

        /**
          * 프로그램적으로 호출된 팔로잉 게임 플레이 회원 요청 API가 완료되었을 때 호출된다.
          *
          * @param followingMembersPlayedGame 팔로잉 한 회원번호와 게임 플레이 정보
          * @param result api 호출 결과
          */
        void onMembersReceive(List followingMembersPlayedGame, HSPResult result);

    }

    /**
     * The key type depends on the query: an OAuth ID string, a phone number integer or a member number
     * long.
     */
    public static interface HSPQueryHSPMemeberNosCB {

        /**
          * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출한다.
          *
          * @param memberNos 로드한 회원번호, key:OauthId(문자열)/PhoneNo(정수)/HSPMemberNo(long 타입)
          * @param result api 호출 결과
          */
        void onHSPMemberNosReceive(Map memberNos, HSPResult result);

    }

    public static interface HSPQueryIdpIdsCB {

        /**
         * Delivers member OAuth ID information as a map, together with the call result.
         */
        void onOauthIDsReceive(Map memberOauthIdsInfo, HSPResult result);

    }

    /**
     * Delivers member numbers with their game play information, together with the call result.
     */
    public static interface HSPQueryMembersPlayedGameCB {

        /**
          * 프로그램적으로 호출된 팔로잉 게임 플레이 회원 요청 API가 완료되었을 때 호출된다.
          *
          * @param followingMembersPlayedGame 팔로잉 한 회원번호와 게임 플레이 정보
          * @param result api 호출 결과
          */
        void onMembersReceive(List followingMembersPlayedGame, HSPResult result);
    }

    /**
     * Delivers recommended members as HSPMemberProfile entries, together with the call result.
     */
    public static interface HSPQueryMembersRecommendedCB {

        /**
          * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다.
          *
          * @param members 로드한 {@link HSPMemberProfile}
          * @param result api 호출 결과
          */
        void onMembersReceive(List members, HSPResult result);

    }

    /**
     * Delivers members found by nickname as HSPMemberProfile entries, together with the call result.
     */
    public static interface HSPQueryMembersWithNicknameCB {

        /**
          * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다.
          *
          * @param members 로드한 {@link HSPMemberProfile} 리스트
          * @param result api 호출 결과
          */
        void onMembersReceive(List members, HSPResult result);

    }

    /**
     * Delivers members found by phone number as a map, together with the call result.
     */
    public static interface HSPQueryMembersWithPhoneNoCB {

        /**
          * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다.
          *
          * @param members 로드한 회원 정보 맵
          * @param result api 호출 결과
          */
        void onMembersReceive(Map members, HSPResult result);

    }

    /**
     * HSPUnblockMembersHandler calls this after a successful unblock, over a snapshot of the
     * listeners.
     */
    public static interface HSPRemoveBlockingListener {

        /**
         * 리슨터 추가할 때 등록한 HSPRemoveBlockingListener 가 Callback으로 호출된다. 블럭를
         * 제거하는 데 성공할 때, 제거하려는 memberNos를 인자로
         * 호출된다.
         * @param memberNos 제거하려는 회원 번호
         */
        void onBlockingRemove(List memberNos);

    }

    /**
     * HSPUnfollowMembersHandler calls this after a successful unfollow, over a snapshot of the
     * listeners.
     */
    public static interface HSPRemoveFollowingListener {

        /**
         * 리슨터 추가할 때 등록한 HSPRemoveFollowingListener 가 Callback으로 호출된다. 팔로잉를
         * 제거하는 데 성공할 때, 제거하려는 memberNos를 인자로
         * 호출된다.
         * @param memberNos 제거하려는 회원 번호
         */
        void onFollowingRemove(List memberNos);

    }

    /**
     * Completion of a recommending-email request. Only a result is reported.
     */
    public static interface HSPSendRecommendingEmailCB {

        /**
          * 프로그램적으로 호출된 이메일 전송 요청 API가 완료되었을 때 호출된다.
          *
          * @param result api 호출 결과
          */
        public void onEmailSend(HSPResult result);
    }

    /**
     * Completion of a recommending-SMS request. Only a result is reported.
     */
    public static interface HSPSendRecommendingSMSCB {

        /**
          * 프로그램적으로 호출된 감동 SMS 요청API가 완료되었을 때 호출된다.
          *
          * @param result api 호출 결과
          */
        public void onSMSSend(HSPResult result);
    }

    /**
     * Receives only a result. The member numbers go to the remove-blocking listeners instead.
     */
    public static interface HSPUnblockMembersCB {

        /**
         * 프로그램적으로 호출된 회원 차단 해제 API 가 완료되었을 때 호출된다.
         *
         * @param result
         *            결과 정보
         */
        void onMembersUnblock(HSPResult result);

    }

    /**
     * Receives only a result. The member numbers go to the remove-following listeners instead.
     */
    public static interface HSPUnfollowMembersCB {

        /**
         * 프로그램적으로 호출된 회원 언팔로우 API가 완료되었을 때 호출된다.
         *
         * @param result
         *            api 호출 결과
         */
        void onMembersUnfollow(HSPResult result);

    }
}
