package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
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
import com.ixrorio.hsp.xdr.hsp13.response.ResGetFollowerList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetGameUserList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetMemberNoListByOauthIdList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetMemberPhoneNoList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetRelationList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.hsp13.response.ResGetWhiteListInGame;
import com.ixrorio.hsp.xdr.hsp13.response.ResRelationCount;
import com.ixrorio.hsp.xdr.hsp13.response.ResSearchNickname;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        blockMembersCB.onCompletion(null, HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                if (blockMembersCB != null) {
                    blockMembersCB.onCompletion(memberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (blockMembersCB != null) {
                    blockMembersCB.onCompletion(null, error);
                }
            }
        };
        final ReqAddInRelationList request = new ReqAddInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Same shape as blockMembers, with the follow relation type.
     */
    public static void followMembers(final List memberNos, final HSPFollowMembersCB followMembersCB) {
        Log.i("HSPSocial", "followMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (followMembersCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        followMembersCB.onCompletion(null, HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                if (followMembersCB != null) {
                    followMembersCB.onCompletion(memberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (followMembersCB != null) {
                    followMembersCB.onCompletion(null, error);
                }
            }
        };
        final ReqAddInRelationList request = new ReqAddInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Checks readContacts here; followMembers then checks editSocial, so both permissions must be
     * granted for a success result. A contact loading error is passed to the caller unchanged.
     */
    static void followMembersInAddressBook(final HSPFollowMembersInAddressBookCB completionHandler) {
        Log.i("HSPSocial", "followMembersInAddressBook()");
        if (!HSPServiceDomainPermission.readContacts()) {
            if (completionHandler != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        completionHandler.onCompletion(null, HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        ContactProvider.loadAllContacts(new ContactProvider.OnLoadOAuthProfilesListener() {
            public void onLoadOAuthProfiles(final List oauthProfileList) {
                HSPSocial.followMembers(new ArrayList(), new HSPFollowMembersCB() {
                    public void onCompletion(final List memberNos, final HSPResult result) {
                        if (completionHandler != null) {
                            completionHandler.onCompletion(memberNos, result);
                        }
                    }
                });
            }

            public void onLoadOAuthProfilesError(final HSPResult contactResult) {
                if (completionHandler != null) {
                    completionHandler.onCompletion(null, contactResult);
                }
            }
        });
    }

    /**
     * Requests one Facebook friends page with offset = index and limit = count, so here paging is
     * done by the Graph API, not locally. Each friend becomes an HSPSocialProfile tagged with the
     * Facebook IDP code and name.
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
        querySocialHttpAPI(new HttpGet(getFriendsUrl), new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                Log.d("HSPSocial", "onSuccess");
                // With no callback the response body is never read.
                if (loadFriendsCB != null) {
                    final HttpResponse httpRes = (HttpResponse) result;
                    final int code = httpRes.getStatusLine().getStatusCode();
                    // querySocialHttpAPI passes only 200 responses to onSuccess, so this repeats
                    // that check.
                    if (code != 200) {
                        Log.e("HSPSocial", "Error : getFriendsUrl=" + API_FACEBOOK_FRIENDS_URL);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("NETWORK", 0));
                        return;
                    }
                    JSONObject rootObject = null;
                    try {
                        final String jsonStr = StringUtil.convertStreamToString(httpRes.getEntity().getContent());
                        rootObject = new JSONObject(jsonStr);
                    } catch (final IllegalStateException e) {
                        Log.e("HSPSocial", "IllegalStateException", e);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    } catch (final IOException e2) {
                        Log.e("HSPSocial", "IOException", e2);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    } catch (final JSONException e3) {
                        Log.e("HSPSocial", "JSONException", e3);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    }
                    try {
                        final JSONArray friendsJson = rootObject.getJSONArray("data");
                        final List list = new ArrayList();
                        // Every friend must carry id, name and picture.data.url; one missing field
                        // throws JSONException and the whole page fails with PARAM 1, with none of
                        // its friends returned.
                        for (int i = 0, size = friendsJson.length(); i < size; ++i) {
                            final JSONObject friend = friendsJson.getJSONObject(i);
                            final HSPSocialProfile userProData = new HSPSocialProfile();
                            final String friendId = friend.getString("id");
                            final String friendName = friend.getString("name");
                            final JSONObject picture = friend.getJSONObject("picture");
                            final JSONObject pictureData = picture.getJSONObject("data");
                            final String profilePicUrl = pictureData.getString("url");
                            userProData.setIDPCode(HSPSocial.GlobalIdp.FRIEND_IDP_FACEBOOK.getIDPCode());
                            userProData.setIDPName(HSPSocial.GlobalIdp.FRIEND_IDP_FACEBOOK.getName());
                            userProData.setIDPID(friendId);
                            userProData.setProfileImageURL(profilePicUrl);
                            userProData.setProfileName(friendName);
                            list.add(userProData);
                        }
                        loadFriendsCB.onCompletion(list, HSPResult.getSuccessResult("HSPSERVICE"));
                    } catch (final JSONException e4) {
                        Log.e("HSPSocial", "JSONException", e4);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                    }
                }
            }

            // Every transport or status failure is turned into NETWORK 103; the original result is
            // kept only in the log.
            public void onError(final HSPResult errorResult) {
                Log.e("HSPSocial", "load error", errorResult.getCause());
                if (loadFriendsCB != null) {
                    loadFriendsCB.onCompletion(null, HSPResult.getResult("NETWORK", 103));
                }
            }
        });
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
        getGoogleFriendsWithPageToken(null, new HSPLoadPartFriendsCB() {
            public void onCompletion(final List resultFriendList, HSPResult result) {
                Log.i("HSPSocial", "Return resultFriendListSize :" + ((resultFriendList != null) ? resultFriendList.size() : 0));
                if (result.isSuccess()) {
                    if (!HSPSocial.isLastFriendData) {
                        // The same callback object is passed again, so each successful page
                        // triggers the next one until a response has no nextPageToken and
                        // isLastFriendData becomes true. The token travels through
                        // HSPInternalCache, which getGoogleFriendsWithPageToken writes before it
                        // calls back here.
                        getGoogleFriendsWithPageToken(HSPInternalCache.getInstance().getGooglePageToken(), this);
                    } else {
                        final List loadedFriendList = new ArrayList();
                        final int startIndex = index;
                        int endIndex = startIndex + count;
                        if (endIndex > HSPSocial.socialFriendProfileList.size()) {
                            endIndex = HSPSocial.socialFriendProfileList.size();
                        }
                        // An index at or past the number of collected profiles gives an empty list
                        // with a success result, not an error.
                        if (startIndex < endIndex) {
                            loadedFriendList.addAll(HSPSocial.socialFriendProfileList.subList(startIndex, endIndex));
                        }
                        if (loadFriendsCB != null) {
                            loadFriendsCB.onCompletion(loadedFriendList, HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    }
                } else if (loadFriendsCB != null) {
                    // A failure on any page ends the chain; the profiles collected from earlier
                    // pages are not returned.
                    loadFriendsCB.onCompletion(null, result);
                }
            }
        });
    }

    /**
     * Fetches one page of up to 100 people and appends them to socialFriendProfileList. A null
     * nextPageToken asks for the first page. The callback gets only this page's profiles; the
     * accumulated list is read by getGoogleFriends. The synchronized modifier only covers sending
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
        querySocialHttpAPI(new HttpGet(getFriendsUrl), new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                // Here nextPageToken is still the method parameter; the local of the same name
                // declared further down holds the token for the following page. The first page
                // clears the shared list even when the status check below then fails.
                if (nextPageToken == null) {
                    HSPSocial.socialFriendProfileList.clear();
                }
                if (loadFriendsCB != null) {
                    final HttpResponse httpRes = (HttpResponse) result;
                    final int code = httpRes.getStatusLine().getStatusCode();
                    // querySocialHttpAPI passes only 200 responses to onSuccess, so this repeats
                    // that check.
                    if (code != 200) {
                        Log.e("HSPSocial", "Error : getFriendsUrl=" + API_GOOGLE_PEOPLE_URL);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("NETWORK", 0));
                        return;
                    }
                    JSONObject rootObject = null;
                    try {
                        final String jsonStr = StringUtil.convertStreamToString(httpRes.getEntity().getContent());
                        rootObject = new JSONObject(jsonStr);
                    } catch (final IllegalStateException e) {
                        Log.e("HSPSocial", "IllegalStateException", e);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    } catch (final IOException e2) {
                        Log.e("HSPSocial", "IOException", e2);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    } catch (final JSONException e3) {
                        Log.e("HSPSocial", "JSONException", e3);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                        return;
                    }
                    try {
                        int totalCount = 0;
                        JSONArray friendsJson = null;
                        // totalItems is used only in the log line; when the key is absent it stays
                        // 0.
                        if (rootObject.has("totalItems")) {
                            totalCount = rootObject.getInt("totalItems");
                        }
                        if (rootObject.has("items")) {
                            friendsJson = rootObject.getJSONArray("items");
                            Log.i("HSPSocial", "totalItems=" + totalCount + " friendsJson.length=" + friendsJson.length());
                        }
                        String nextPageToken = null;
                        // The stored token and isLastFriendData drive the loop in
                        // getGoogleFriends; a page without nextPageToken marks the last one.
                        if (rootObject.has("nextPageToken")) {
                            nextPageToken = rootObject.getString("nextPageToken");
                            HSPInternalCache.getInstance().setGooglePageToken(nextPageToken);
                            HSPSocial.isLastFriendData = false;
                            Log.i("HSPSocial", "nextPageToken=" + nextPageToken);
                        } else {
                            HSPSocial.isLastFriendData = true;
                        }
                        final List loadedFriendList = new ArrayList();
                        // A response without items yields zero profiles and still reports success.
                        for (int i = 0, size = (friendsJson != null) ? friendsJson.length() : 0; i < size; ++i) {
                            final JSONObject friend = friendsJson.getJSONObject(i);
                            final HSPSocialProfile userProData = new HSPSocialProfile();
                            final String friendId = friend.getString("id");
                            final String friendName = friend.getString("displayName");
                            // A friend missing id, displayName or image.url throws JSONException
                            // and the page fails with PARAM 1, although the friends before it in
                            // this page were already appended to the shared list.
                            final String profilePicUrl = friend.getJSONObject("image").getString("url");
                            userProData.setIDPCode(HSPSocial.GlobalIdp.FRIEND_IDP_GOOGLEPLUS.getIDPCode());
                            userProData.setIDPName(HSPSocial.GlobalIdp.FRIEND_IDP_GOOGLEPLUS.getName());
                            userProData.setIDPID(friendId);
                            userProData.setProfileImageURL(profilePicUrl);
                            userProData.setProfileName(friendName);
                            loadedFriendList.add(userProData);
                            HSPSocial.socialFriendProfileList.add(userProData);
                        }
                        loadFriendsCB.onCompletion(loadedFriendList, HSPResult.getSuccessResult("HSPSERVICE"));
                    } catch (final JSONException e4) {
                        Log.e("HSPSocial", "JSONException", e4);
                        loadFriendsCB.onCompletion(null, HSPResult.getResult("PARAM", 1));
                    }
                }
            }

            // Every transport or status failure is turned into NETWORK 103; the original result is
            // kept only in the log.
            public void onError(final HSPResult errorResult) {
                Log.e("HSPSocial", "load error", errorResult.getCause());
                if (loadFriendsCB != null) {
                    loadFriendsCB.onCompletion(null, HSPResult.getResult("NETWORK", 103));
                }
            }
        });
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
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        loadFriendsCB.onCompletion(null, HSPResult.getSilosParamResult());
                    }
                });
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
                loadFriendsCB.onCompletion(null, HSPResult.getResult("SNS", 61440, "This api is not supported for " + loginType));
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
            final HSPHttpResHandler handler = new HSPHttpResHandler() {
                public void onSuccess(final Object res) {
                    if (queryBlockingMemberCountCB != null) {
                        final ResRelationCount result = (ResRelationCount) res;
                        final int count = result.relationCount;
                        queryBlockingMemberCountCB.onMemberCountReceive(count, HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                }

                public void onError(final HSPResult error) {
                    if (queryBlockingMemberCountCB != null) {
                        queryBlockingMemberCountCB.onMemberCountReceive(0, error);
                    }
                }
            };
            final ReqGetRelationCount request = new ReqGetRelationCount();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
            MashupMessageUtil.request(request, handler);
        }
    }

    /**
     * Takes one of three paths. With the local cache on and a cached block list, the slice comes
     * from the cache and is posted to the UI thread. With the cache on but no cached list, the
     * first 500 relations are fetched from offset 0 and sliced here. With the cache off, the
     * server pages with index and count and its reply is returned whole.
     */
    public static void queryBlockingMembers(final int index, final int count, final HSPQueryBlockingMembersCB queryBlockingMembersCB) {
        Log.i("HSPSocial", "queryBlockingMembers(index=" + index + ",count=" + count + ")");
        final boolean useLocalCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryBlockingMembersCB != null) {
                    final List resultMemberNos = new ArrayList();
                    final ResGetRelationList result = (ResGetRelationList) res;
                    if (result.relationList != null) {
                        for (final ResGetRelationList.Relation relation : result.relationList) {
                            resultMemberNos.add(relation.memberNo);
                        }
                    }
                    // useLocalCache tells which request was sent; only the offset-0 fetch of up to
                    // 500 needs slicing.
                    if (useLocalCache) {
                        // The whole list was fetched, so only the requested range is returned.
                        final int endIndex = (index + count > resultMemberNos.size()) ? resultMemberNos.size() : index + count;
                        final List rangeMemberNos = new ArrayList();
                        if (index < endIndex) {
                            rangeMemberNos.addAll(resultMemberNos.subList(index, endIndex));
                        }
                        queryBlockingMembersCB.onCompletion(rangeMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                    } else {
                        queryBlockingMembersCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                }
            }

            public void onError(final HSPResult error) {
                if (queryBlockingMembersCB != null) {
                    queryBlockingMembersCB.onCompletion(null, error);
                }
            }
        };
        if (useLocalCache) {
            final List resultMemberNos = new ArrayList();
            final List tempList = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_BLOCK);
            if (tempList != null) {
                // endIndex is clamped to the list size but index is not, so index must not exceed
                // the cached size or subList throws.
                resultMemberNos.addAll(tempList.subList(index, (index + count > tempList.size()) ? tempList.size() : index + count));
                if (queryBlockingMembersCB != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            queryBlockingMembersCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    });
                }
            } else {
                final ReqGetRelationList request = new ReqGetRelationList();
                MashupMessageUtil.makeHeader(request.header);
                request.memberNo = HSPCore.getInstance().getMemberNo();
                request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
                request.offset = 0;
                // Asks for up to 500 relations in one request, whatever index and count are.
                request.count = 500;
                MashupMessageUtil.request(request, handler);
            }
        }
        else {
            final ReqGetRelationList request = new ReqGetRelationList();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
            request.offset = index;
            request.count = count;
            MashupMessageUtil.request(request, handler);
        }
    }

    public static void queryFollowers(final int index, final int count, final HSPQueryFollowersCB queryFollowersCB) {
        Log.i("HSPSocial", "queryFollowers(index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryFollowersCB != null) {
                    final ResGetFollowerList result = (ResGetFollowerList) res;
                    final List resultMemberNos = new ArrayList();
                    if (result.followerList != null) {
                        for (final ResGetFollowerList.Follower follower : result.followerList) {
                            resultMemberNos.add(follower.followerMemberNo);
                        }
                    }
                    queryFollowersCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryFollowersCB != null) {
                    queryFollowersCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetFollowerList request = new ReqGetFollowerList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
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
            final HSPHttpResHandler handler = new HSPHttpResHandler() {
                public void onSuccess(final Object res) {
                    if (queryFollowingMemberCountCB != null) {
                        final ResRelationCount result = (ResRelationCount) res;
                        final int count = result.relationCount;
                        queryFollowingMemberCountCB.onMemberCountReceive(count, HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                }

                public void onError(final HSPResult error) {
                    if (queryFollowingMemberCountCB != null) {
                        queryFollowingMemberCountCB.onMemberCountReceive(0, error);
                    }
                }
            };
            final ReqGetRelationCount request = new ReqGetRelationCount();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
            MashupMessageUtil.request(request, handler);
        }
    }

    public static void queryFollowingMemberIDs(final HSPDetailedProfile.HSPIDPCode idpCode, final int index, final int count, final HSPQueryFollowingMemberIDsCB queryFollowingMemberIDsCB) {
        // idpCode must be non-null; its name is used both in the log line and in the request.
        Log.i("HSPSocial", "queryFollowingMemberIDs(idpCode=" + idpCode.getName() + ",index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryFollowingMemberIDsCB != null) {
                    final ResGetIdpIdOnWhiteList result = (ResGetIdpIdOnWhiteList) res;
                    final List resultIDPIDs = new ArrayList();
                    if (result.IDPIdList != null) {
                        for (final ResGetIdpIdOnWhiteList.IdpId idpId : result.IDPIdList) {
                            resultIDPIDs.add(idpId.IDPId);
                        }
                    }
                    queryFollowingMemberIDsCB.onCompletion(resultIDPIDs, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryFollowingMemberIDsCB != null) {
                    queryFollowingMemberIDsCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetIdpIdOnWhiteList request = new ReqGetIdpIdOnWhiteList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.idpCode = idpCode.getName();
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Same three paths as queryBlockingMembers, for the follow relation.
     */
    public static void queryFollowingMembers(final int index, final int count, final HSPQueryFollowingMembersCB queryFollowingMembersCB) {
        Log.i("HSPSocial", "queryFollowingMembers(index=" + index + ",count=" + count + ")");
        final boolean useLocalCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryFollowingMembersCB != null) {
                    final List resultMemberNos = new ArrayList();
                    final ResGetRelationList result = (ResGetRelationList) res;
                    if (result.relationList != null) {
                        for (final ResGetRelationList.Relation relation : result.relationList) {
                            resultMemberNos.add(relation.memberNo);
                        }
                    }
                    // Only the offset-0 fetch of up to 500 needs slicing; the paged request is
                    // returned as is.
                    if (useLocalCache) {
                        // The whole list was fetched, so only the requested range is returned.
                        final int endIndex = (index + count > resultMemberNos.size()) ? resultMemberNos.size() : index + count;
                        final List rangeMemberNos = new ArrayList();
                        if (index < endIndex) {
                            rangeMemberNos.addAll(resultMemberNos.subList(index, endIndex));
                        }
                        queryFollowingMembersCB.onCompletion(rangeMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                    } else {
                        queryFollowingMembersCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                }
            }

            public void onError(final HSPResult error) {
                if (queryFollowingMembersCB != null) {
                    queryFollowingMembersCB.onCompletion(null, error);
                }
            }
        };
        if (useLocalCache) {
            final List resultMemberNos = new ArrayList();
            final List tempList = socialCache.selectList(HSPCore.getInstance().getMemberNo(), HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
            if (tempList != null) {
                // index must not exceed the cached list size; only the end of the range is
                // clamped.
                resultMemberNos.addAll(tempList.subList(index, (index + count > tempList.size()) ? tempList.size() : index + count));
                if (queryFollowingMembersCB != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            queryFollowingMembersCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    });
                }
            } else {
                final ReqGetRelationList request = new ReqGetRelationList();
                MashupMessageUtil.makeHeader(request.header);
                request.memberNo = HSPCore.getInstance().getMemberNo();
                request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
                request.offset = 0;
                // Asks for up to 500 relations in one request, whatever index and count are.
                request.count = 500;
                MashupMessageUtil.request(request, handler);
            }
        }
        else {
            final ReqGetRelationList request = new ReqGetRelationList();
            MashupMessageUtil.makeHeader(request.header);
            request.memberNo = HSPCore.getInstance().getMemberNo();
            request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
            request.offset = index;
            request.count = count;
            MashupMessageUtil.request(request, handler);
        }
    }

    public static void queryFollowingMembersPlayedGame(final int gameNo, final int index, final int count, final HSPQueryFollowingMembersPlayedGameCB queryFollowingMembersPlayedGameCB) {
        Log.i("HSPSocial", "queryFollowingMembersPlayedGame(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryFollowingMembersPlayedGameCB != null) {
                    final ResGetWhiteListInGame result = (ResGetWhiteListInGame) res;
                    final List resultMemberNos = new ArrayList();
                    if (result.whiteMemberList != null) {
                        for (final ResGetWhiteListInGame.WhiteMember whiteMember : result.whiteMemberList) {
                            resultMemberNos.add(whiteMember.memberNo);
                        }
                    }
                    queryFollowingMembersPlayedGameCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryFollowingMembersPlayedGameCB != null) {
                    queryFollowingMembersPlayedGameCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetWhiteListInGame request = new ReqGetWhiteListInGame();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Maps OAuth IDs to member numbers, using a provider name chosen from the service domain.
     * Domains with no rule below fail with CORE 8 unless they are Toast games, which take the
     * provider from the signed-in member ID type.
     */
    public static void queryHSPMemberNos(final List oAuthIDs, final HSPQueryHSPMemeberNosCB queryHSPMemeberNosCB) {
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryHSPMemeberNosCB != null) {
                    final ResGetMemberNoListByOauthIdList result = (ResGetMemberNoListByOauthIdList) res;
                    final List resultMemberNos = new ArrayList();
                    if (result.membernoList != null) {
                        for (final long memberNo : result.membernoList) {
                            resultMemberNos.add(memberNo);
                        }
                    }
                    queryHSPMemeberNosCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryHSPMemeberNosCB != null) {
                    queryHSPMemeberNosCB.onCompletion(null, error);
                }
            }
        };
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
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            queryHSPMemeberNosCB.onCompletion(null, HSPResult.getResult("CORE", 8));
                        }
                    });
                }
                return;
            }
            loginOAuthProvider = HSPSilosService.getMemberIDType();
            Log.i("HSPSocial", "oauthProvider : (" + loginOAuthProvider + ")");
            // An empty member ID type fails the same way as in loadFriends, posted to the UI
            // thread.
            if (loginOAuthProvider == null || loginOAuthProvider.isEmpty()) {
                if (queryHSPMemeberNosCB != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            queryHSPMemeberNosCB.onCompletion(null, HSPResult.getSilosParamResult());
                        }
                    });
                }
                return;
            }
        }
        request.oauthProvider = loginOAuthProvider;
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.oauthIdList.addAll(oAuthIDs);
        MashupMessageUtil.request(request, handler);
    }

    public static void queryIdpIds(final List memberNos, final HSPQueryIdpIdsCB queryIdpIdsCB) {
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryIdpIdsCB != null) {
                    final ResGetOAuthIdListByMemberNoList result = (ResGetOAuthIdListByMemberNoList) res;
                    final List resultIdpIDList = new ArrayList();
                    if (result.normalmemberList != null) {
                        for (final ResGetOAuthIdListByMemberNoList.Normalmember normalmember : result.normalmemberList) {
                            // Members without an OAuth ID are left out, so the result can be
                            // shorter than memberNos.
                            if (normalmember.oauthId != null && normalmember.oauthId.length() > 0) {
                                String idpName;
                                // The Facebook and Google+ codes are replaced by their display
                                // names; any other code is used as the name unchanged.
                                if (normalmember.idpCode.equals(HSPSocial.GlobalIdp.FRIEND_IDP_FACEBOOK.getIDPCode())) {
                                    idpName = HSPSocial.GlobalIdp.FRIEND_IDP_FACEBOOK.getName();
                                } else if (normalmember.idpCode.equals(HSPSocial.GlobalIdp.FRIEND_IDP_GOOGLEPLUS.getIDPCode())) {
                                    idpName = HSPSocial.GlobalIdp.FRIEND_IDP_GOOGLEPLUS.getName();
                                } else {
                                    idpName = normalmember.idpCode;
                                }
                                resultIdpIDList.add(new IDPMemberID(normalmember.memberNo, idpName, normalmember.oauthId));
                            }
                        }
                    }
                    queryIdpIdsCB.onCompletion(resultIdpIDList, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryIdpIdsCB != null) {
                    queryIdpIdsCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetOAuthIdListByMemberNoList request = new ReqGetOAuthIdListByMemberNoList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }

    public static void queryMembersPlayedGame(final int gameNo, final int index, final int count, final HSPQueryMembersPlayedGameCB queryMembersPlayedGameCB) {
        Log.i("HSPSocial", "queryMembersPlayedGame(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryMembersPlayedGameCB != null) {
                    final ResGetGameUserList result = (ResGetGameUserList) res;
                    final List resultMemberNos = new ArrayList();
                    if (result.userList != null) {
                        for (final ResGetGameUserList.User user : result.userList) {
                            resultMemberNos.add(user.memberNo);
                        }
                    }
                    queryMembersPlayedGameCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryMembersPlayedGameCB != null) {
                    queryMembersPlayedGameCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetGameUserList request = new ReqGetGameUserList();
        MashupMessageUtil.makeHeader(request.header);
        request.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
    }

    public static void queryMembersRecommended(final int gameNo, final int index, final int count, final HSPQueryMembersRecommendedCB queryMembersRecommendedCB) {
        Log.i("HSPSocial", "queryMembersRecommended(gameNo=" + gameNo + ",index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(Object res) {
                if (queryMembersRecommendedCB != null) {
                    ResGetSuggestedWhiteList result = (ResGetSuggestedWhiteList) res;

                    List resultMemberNos = new ArrayList();

                    if (result.suggestedWhiteList != null) {
                        for (ResGetSuggestedWhiteList.SuggestedWhite white : result.suggestedWhiteList) {
                            resultMemberNos.add(white.memberNo);
                        }

                    }

                    queryMembersRecommendedCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(HSPResult error) {
                if (queryMembersRecommendedCB != null) {
                    queryMembersRecommendedCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetSuggestedWhiteList request = new ReqGetSuggestedWhiteList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = gameNo;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
    }

    public static void queryMembersWithNickname(final String nickname, final int index, final int count, final HSPQueryMembersWithNicknameCB queryMembersWithNicknameCB) {
        Log.i("HSPSocial", "queryMembersWithNickname(nickname=" + nickname + ",index=" + index + ",count=" + count + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryMembersWithNicknameCB != null) {
                    final ResSearchNickname result = (ResSearchNickname) res;
                    final List resultMemberNos = new ArrayList();
                    if (result.searchedNicknameList != null) {
                        // This loop variable hides the nickname parameter inside the loop.
                        for (final ResSearchNickname.SearchedNickname nickname : result.searchedNicknameList) {
                            resultMemberNos.add(nickname.memberNo);
                        }
                    }
                    queryMembersWithNicknameCB.onCompletion(resultMemberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryMembersWithNicknameCB != null) {
                    queryMembersWithNicknameCB.onCompletion(null, error);
                }
            }
        };
        final ReqSearchNickname request = new ReqSearchNickname();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.searchNickname = nickname;
        request.offset = index;
        request.count = count;
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Only memberNos is sent to the server. phoneNos is used locally to keep the members whose
     * returned number matches one of the caller's strings. A member is added at most once, because
     * the inner loop stops at the first match.
     */
    public static void queryMembersWithPhoneNo(final List phoneNos, final List memberNos, final HSPQueryMembersWithPhoneNoCB queryMembersWithPhoneNoCB) {
        Log.i("HSPSocial", "queryMembersWithPhoneNo(phoneNos=" + phoneNos + ",memberNos=" + memberNos + ")");
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (queryMembersWithPhoneNoCB != null) {
                    final ResGetMemberPhoneNoList result = (ResGetMemberPhoneNoList) res;
                    final List phoneNoList = new ArrayList();
                    if (result.memberPhoneNoList != null) {
                        for (final ResGetMemberPhoneNoList.MemberPhoneListNo memberPhoneListNo : result.memberPhoneNoList) {
                            final String phoneNo = memberPhoneListNo.phoneNo;
                            // Drops the last eight characters of the returned number and matches
                            // on what is left: "01012345678" keeps "010", and any phoneNos entry
                            // containing "010" then matches. substring needs phoneNo to be at
                            // least eight characters long.
                            final String trunkingPhoneNo = phoneNo.substring(0, phoneNo.length() - 8);
                            // Each phoneNos element is cast to String, so every entry must be a
                            // String.
                            for (final Object phone : phoneNos) {
                                if (((String) phone).contains(trunkingPhoneNo)) {
                                    phoneNoList.add(memberPhoneListNo.memberNo);
                                    break;
                                }
                            }
                        }
                    }
                    queryMembersWithPhoneNoCB.onCompletion(phoneNoList, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (queryMembersWithPhoneNoCB != null) {
                    queryMembersWithPhoneNoCB.onCompletion(null, error);
                }
            }
        };
        final ReqGetMemberPhoneNoList request = new ReqGetMemberPhoneNoList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Runs the request on a pool thread and calls resHandler on that thread, not on the UI thread.
     * Only status 200 reaches onSuccess, with the HttpResponse body still unread; any other status
     * goes to onError with a status-code result. The synchronized modifier only covers handing the
     * task to the pool.
     */
    private static synchronized void querySocialHttpAPI(final HttpRequestBase request, final HSPHttpResHandler resHandler) {
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                // Only the path is logged; the query string carries the access token.
                final String requestPath = (request != null) ? request.getURI().getPath() : "null";
                try {
                    // Each request gets its own client; nothing is shared between calls.
                    final HttpClient httpclient = new DefaultHttpClient();
                    final HttpResponse httpRes = httpclient.execute(request);
                    final int code = httpRes.getStatusLine().getStatusCode();
                    Log.i("reqSocial()", "Http Status=" + code);
                    if (code != 200) {
                        Log.e("HSPSocial", "error url:" + requestPath + ", statusCode=" + code);
                        if (resHandler != null) {
                            resHandler.onError(HSPResult.getHttpStatusCodeResult(code));
                        }
                    } else if (resHandler != null) {
                        resHandler.onSuccess(httpRes);
                    }
                } catch (final ClientProtocolException e2) {
                    Log.e("HSPSocial", "ClientProtocolException error:" + requestPath, e2);
                    if (resHandler != null) {
                        resHandler.onError(HSPResult.getClientProtocolExceptionResult());
                    }
                } catch (final IOException e) {
                    Log.e("HSPSocial", "IOException error:" + requestPath, e);
                    if (resHandler != null) {
                        resHandler.onError(HSPResult.getIOExceptionResult());
                    }
                } catch (final Exception e3) {
                    Log.e("HSPSocial", "Exception error:" + requestPath, e3);
                    if (resHandler != null) {
                        resHandler.onError(HSPResult.getCoreBugResult());
                    }
                }
            }
        });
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

        HSPBIPService.requestGameMetaInfo("frnd_reg_bloc", map,
                new HSPHttpResHandler() {
                    public void onSuccess(final Object res) {
                        Log.i(TAG, "BIPCB - onSuccess()");
                    }

                    public void onError(final HSPResult error) {
                        Log.e(TAG, "Error : result=" + error);
                        Log.e(TAG, "Error : result message=" + error.getErrorDetailMsg());
                    }
                }
        );
    }

    /**
     * Without editSocial permission nothing is sent and the failure is posted to the UI thread.
     */
    public static void sendRecommendingEmail(final String senderEmailAddress, final String receiverEmailAddress, final HSPSendRecommendingEmailCB sendRecommendingEmailCB) {
        Log.i("HSPSocial", "sendRecommendingEmail(senderEmail=" + senderEmailAddress + ",receiverEmail=" + receiverEmailAddress + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (sendRecommendingEmailCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        sendRecommendingEmailCB.onCompletion(HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (sendRecommendingEmailCB != null) {
                    sendRecommendingEmailCB.onCompletion(HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (sendRecommendingEmailCB != null) {
                    sendRecommendingEmailCB.onCompletion(error);
                }
            }
        };
        final ReqSendRecommendEmail request = new ReqSendRecommendEmail();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.osNo = 2;
        request.senderEmailAddress = senderEmailAddress;
        request.receiverEmailAddress = receiverEmailAddress;
        MashupMessageUtil.request(request, handler);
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
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        sendRecommendingSMS.onCompletion(HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object res) {
                if (sendRecommendingSMS != null) {
                    sendRecommendingSMS.onCompletion(HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (sendRecommendingSMS != null) {
                    sendRecommendingSMS.onCompletion(error);
                }
            }
        };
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
                HandlerDelegator.delegateEventHolder(handler, null, HSPResult.getResult("ETC", 61444));
            }
        } else {
            HandlerDelegator.delegateEventHolder(handler, null, HSPResult.getResult("ETC", 61444));
        }
    }

    /**
     * Same shape as blockMembers, deleting the block relation for memberNos.
     */
    public static void unblockMembers(final List memberNos, final HSPUnblockMembersCB unblockMembersCB) {
        Log.i("HSPSocial", "unblockMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (unblockMembersCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        unblockMembersCB.onCompletion(null, HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                if (unblockMembersCB != null) {
                    unblockMembersCB.onCompletion(memberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (unblockMembersCB != null) {
                    unblockMembersCB.onCompletion(null, error);
                }
            }
        };
        final ReqDeleteInRelationList request = new ReqDeleteInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Same shape as blockMembers, deleting the follow relation for memberNos.
     */
    public static void unfollowMembers(final List memberNos, final HSPUnfollowMembersCB unfollowMembersCB) {
        Log.i("HSPSocial", "unfollowMembers(memberNos=" + memberNos + ")");
        if (!HSPServiceDomainPermission.editSocial()) {
            if (unfollowMembersCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        unfollowMembersCB.onCompletion(null, HSPResult.getNoPermissionResult());
                    }
                });
            }
            return;
        }
        final HSPHttpResHandler handler = new HSPHttpResHandler() {
            public void onSuccess(final Object result) {
                if (unfollowMembersCB != null) {
                    unfollowMembersCB.onCompletion(memberNos, HSPResult.getSuccessResult("HSPSERVICE"));
                }
            }

            public void onError(final HSPResult error) {
                if (unfollowMembersCB != null) {
                    unfollowMembersCB.onCompletion(null, error);
                }
            }
        };
        final ReqDeleteInRelationList request = new ReqDeleteInRelationList();
        MashupMessageUtil.makeHeader(request.header);
        request.memberNo = HSPCore.getInstance().getMemberNo();
        request.relationType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue();
        request.memberNoList.addAll(memberNos);
        MashupMessageUtil.request(request, handler);
    }
}
