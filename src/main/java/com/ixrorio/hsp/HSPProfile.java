/*
 * Holds one user's profile fields and offers static and instance calls that fetch profiles,
 * current game numbers, photo URLs, profile images and detailed profiles from a message server.
 * Each network call builds a request, stamps its header with MashupMessageUtil.makeHeader and
 * sends it. A handler then turns transport failure, a nonzero header status or a parse error into
 * an HSPResult for the caller's callback. When HSPCacheManager allows cached data, loadProfiles
 * and loadDetailedProfile read local database caches first, request only what is missing and write
 * fresh answers back. loadDetailedProfile sends two requests and joins their answers in
 * LoadDetailedProfileHandler before it builds and stores the detailed profile.
 */
package com.ixrorio.hsp;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPDetailedProfile.HSPGender;
import com.ixrorio.hsp.HSPDetailedProfile.HSPIDPInfo;
import com.ixrorio.hsp.HSPDetailedProfile.HSPPunishmentInfo;
import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetBothRelation;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCurrentGameNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPhotoUrlList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileDetail;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetBothRelation;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCurrentGameNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPhotoUrlList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileDetail;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.IdpInfo;
import com.ixrorio.hsp.xdr.hsp13.response.ProfileOnline;
import com.ixrorio.hsp.xdr.hsp13.response.PunishInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * User profile.
 */
public class HSPProfile {
	private static final String TAG = "HSPProfile";
	/**
	 * Keys looked up both in the mReserved JSON and in each entry of a photo URL answer; this one
	 * selects the full-size URL and the next one the thumbnail.
	 */
	private static final String RESERVED_PHOTO_URL_KEY = "pho";
	private static final String RESERVED_THUMBNAIL_PHOTO_URL_KEY = "thm";

	/**
	 * The protected constructor leaves every field at its Java default; loadProfiles fills them
	 * from a server answer, so instances made elsewhere carry zero, false or null until set.
	 */
	protected long mMemberNo;
	protected String mNickname;
	protected boolean mIsValid;
	protected boolean mExposeOnline;
	protected boolean mIsOnline;
	protected Date mLastLoginDate;
	protected int mRecentPlayedGameNo;
	protected String mReserved;

	/**
	 * Stays null until loadDetailedProfile succeeds, either from the cache path or from the joined
	 * server answers.
	 */
	protected HSPDetailedProfile mDetailedProfile;

	protected HSPProfile() {
	}

	/**
	 * method related profile image.
	 * 
	 * @param memberNo member no
	 * @param isThumbnail image size is thumnail if true.
	 * @return The url of special user profile image.
	 */
	public final static String getProfileImageURL(long memberNo, boolean isThumbnail)
	{
		Log.i(TAG,"getProfileImageURL(memberNo="+memberNo+",isThumbnail="+isThumbnail+")");

		// Null is returned whenever the service-domain permission check fails; unlike the instance
		// overload, this static form has no reserved JSON to fall back on.
		String profileImageUrl = null;
		if (HSPServiceDomainPermission.useIxrorioProfileImage()) {
			profileImageUrl = HSPImageService.getUserPhotoUrl(memberNo, 1, isThumbnail);
		}
		return profileImageUrl;
	}

	/**
	 * Converts a JSON value with toString instead of a cast, so a non-string value such as a
	 * number still yields text and a missing key yields null.
	 */
	private static String toStringOrNull(Object value)
	{
		return value == null ? null : value.toString();
	}

	static HSPRelationType getRelationType(int relationType)
	{
		// Unknown codes fall through to NONE, so callers never get null; for example, a code equal
		// to neither the FOLLOW nor the BLOCK value maps to HSP_RELATIONTYPE_NONE.
		if (relationType == HSPRelationType.HSP_RELATIONTYPE_NONE.getValue())
        	return HSPRelationType.HSP_RELATIONTYPE_NONE;
		else if (relationType == HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue())
        	return HSPRelationType.HSP_RELATIONTYPE_FOLLOW;
		else if (relationType == HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue())
        	return HSPRelationType.HSP_RELATIONTYPE_BLOCK;
		else
        	return HSPRelationType.HSP_RELATIONTYPE_NONE;
	}

	/**
	 * Method finding related profiles of input member no list.
	 * 
	 * @param memberNos the member no list
	 * @param callback callback
	 */
	public final static void loadProfiles(final List memberNos, final HSPLoadProfilesCB callback)
	{
		Log.i(TAG,"loadProfiles(memberNos="+memberNos+")");

		// The cache decision is taken once, at call time, and captured by the handler below, so
		// the request path and the write-back in the answer agree even if the cache window changes
		// in between.
		final boolean useCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());

		// Fetched even when caching is off, because the handler closure refers to it; it is only
		// used when useCacheData is true.
		final HSPProfileCache dbCaches = HSPProfileCache.getInstance(ResourceUtil.getContext());

		// One handler serves both request paths below; it never sees previously cached profiles,
		// only what the server returns for the members it was asked about.
		HSPUiResHandler homeHandler = new HSPUiResHandler() {
        	public void onReceive(Object requestId, HSPResult result, byte[] resData) {
        		if (callback != null) {
	        		if (result.isSuccess()) {
	        			final AnsGetProfileOnlineList ansGetProfileOnlineList = new AnsGetProfileOnlineList();
	        			MashupMessageUtil.load(ansGetProfileOnlineList, resData);

	        			List retProfiles = new ArrayList();

		            	// A zero header status means success; any other status is passed to the
		            	// callback as a MASHUP result with a null list.
		            	if (ansGetProfileOnlineList.header.status == 0) {
		            		// Profiles follow the order of the server's memberNoList, and a member
		            		// with no entry in profileMap is skipped, so the list can be shorter
		            		// than the one requested.
		            		for (Long memberNo : ansGetProfileOnlineList.memberNoList) {
		            			ProfileOnline profileInfo = ansGetProfileOnlineList.profileMap.get(memberNo);

		        				HSPProfile profile = new HSPProfile();
		        				if (profileInfo != null) {
	        						profile.mMemberNo = profileInfo.memberNo;
	        						profile.mIsOnline = profileInfo.online;
	        						// Only a validCode equal to "D" marks the member invalid; null
	        						// or any other code counts as valid.
	        						profile.mIsValid = !"D".equals(profileInfo.validCode);
	        						profile.mNickname = profileInfo.nickname;
	        						profile.mExposeOnline = profileInfo.exposeOnline;
	        						profile.mLastLoginDate = CalendarUtil.convertString14ToDate(profileInfo.lastLoginTime);
	        						profile.mRecentPlayedGameNo = profileInfo.recentlyPlayedGameNo;
	        						profile.mReserved = profileInfo.reserved;
	        						retProfiles.add(profile);
		        				}
	                			// Runs for skipped members too, in which case it logs the empty
	                			// profile's default member number 0 and null reserved text.
	                			Log.d(TAG,"GetProfileOnline: "+profile.mMemberNo+" = "+profile.mReserved);
		        			}
		            		// With caching on, fresh profiles are stored and, if the insert
		            		// succeeds, the list is replaced by a cache read of the full original
		            		// memberNos, which merges earlier cached rows with the new ones; if
		            		// the insert fails, only the freshly fetched profiles are returned.
		            		if (useCacheData && ansGetProfileOnlineList.memberNoList.size() > 0) {
				        		if (dbCaches.insert(retProfiles)) {
				        			retProfiles.clear();
				        			retProfiles.addAll(dbCaches.selectProfiles(memberNos));
				        		}
		            		}
		            		// The callback gets the transport result unchanged, since both the
		            		// transport and the header status succeeded here.
		            		callback.onProfilesLoad(retProfiles, result);
						} else {
							callback.onProfilesLoad(null, HSPResult.getResult("MASHUP", ansGetProfileOnlineList.header.status));
						}
	        		} else {
	        			callback.onProfilesLoad(null, result);
	        		}
        		}
        	}
		};

		if (useCacheData) {
	        final List retProfiles = new ArrayList();
	        final List dbCacheList = dbCaches.selectProfiles(memberNos);

	        final List newRequestList = new ArrayList();
	        // A copy is made so that removing cached members never changes the caller's memberNos
	        // list.
	        newRequestList.addAll(memberNos);

	        if (dbCacheList != null) {
	        	for (HSPProfile profile : (List<HSPProfile>)dbCacheList) {
		        	// profile.mMemberNo is a long, which cannot narrow to the int of
		        	// List.remove(int), so it is boxed to Long and remove(Object) runs; it removes
		        	// one matching element only when the list holds Long values equal to it.
		        	Log.i(TAG,"cache DB exist memberNo:"+profile.mMemberNo);
		        	// DB exist cache info
		        	newRequestList.remove(profile.mMemberNo);
	        	}
	        	retProfiles.addAll(dbCacheList);
	        }

	        // When every requested member was found in the cache, no request is sent and success
	        // is posted to the UI thread with the cached list.
	        if (newRequestList.isEmpty()) {
	        	Log.i(TAG,"All DB cache!!");
	        	if (callback != null) {
	        		UiThreadUtil.runOnUiThread(new Runnable() {
						public void run() {
				        	callback.onProfilesLoad(retProfiles, HSPResult.getSuccessResult("HSPSERVICE"));
						}
	        		});
	        	}
	        } else {
	    		// Only members absent from the cache are requested; the cached ones collected in
	    		// retProfiles are not handed to the handler, which relies on its own cache re-read
	    		// to merge them.
	    		ReqGetProfileOnlineList req = new ReqGetProfileOnlineList();
	    		MashupMessageUtil.makeHeader(req.header);

	    		req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
	    		req.memberNoList.addAll(newRequestList);
	    		MashupMessageUtil.request(req, homeHandler);
	        }
		} else {
    		// With caching off, every requested member goes to the server and nothing is written
    		// to the cache.
    		ReqGetProfileOnlineList req = new ReqGetProfileOnlineList();
    		MashupMessageUtil.makeHeader(req.header);

    		req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
    		req.memberNoList.addAll(memberNos);
    		MashupMessageUtil.request(req, homeHandler);
		}
	}

	/**
	 * Method finding user' in-game/ingame-page no list.
	 * 
	 * @param memberNos the member no list
	 * @param callback callback
	 */
	public final static void queryCurrentGameNos (List memberNos, final HSPQueryCurrentGameNosCB callback)
	{
		Log.i(TAG,"queryCurrentGameNos(memberNos="+memberNos+")");

		// No cache is involved here; every call goes to the server.
		ReqGetCurrentGameNo req = new ReqGetCurrentGameNo();
		MashupMessageUtil.makeHeader(req.header);

		req.memberNoList.addAll(memberNos);
		MashupMessageUtil.request(req, new HSPUiResHandler() {
        	public void onReceive(Object requestId, HSPResult result, byte[] resData) {
        		if (callback != null) {
	        		if (result.isSuccess()) {
	        			final AnsGetCurrentGameNo ansGetCurrentGameNo = new AnsGetCurrentGameNo();
	        			MashupMessageUtil.load(ansGetCurrentGameNo, resData);
		            	if (ansGetCurrentGameNo.header.status == 0) {
				            	// The server's map is passed through unchanged; per the callback
				            	// contract it pairs member numbers with game numbers.
				            	callback.onCurrentGameNosReceive(ansGetCurrentGameNo.currentGameNoMap, result);
		            	} else{
		            		callback.onCurrentGameNosReceive(null, HSPResult.getResult("MASHUP", ansGetCurrentGameNo.header.status));
		            	}
	        		} else {
	        			callback.onCurrentGameNosReceive(null, result);
	        		}
        		}
        	}
		});
	}

	/**
	 * method request profile image url list.
	 * 
	 * @param memberNos the member no list
	 * @param isThumbnail image size is thumnail if true.
	 * @param callback callback
	 */
	public final static void requestProfileImageUrls (List memberNos, final boolean isThumbnail, final HSPRequestProileImageUrlsCB callback)
	{
		Log.i(TAG,"requestProfileImageUrls(memberNos="+memberNos+")");

		ReqGetPhotoUrlList req = new ReqGetPhotoUrlList();
		MashupMessageUtil.makeHeader(req.header);

		req.memberNoList.addAll(memberNos);
		MashupMessageUtil.request(req, new HSPUiResHandler() {
        	public void onReceive(Object requestId, HSPResult result, byte[] resData) {
        		if (callback != null) {
	        		if (result.isSuccess()) {
	        			final AnsGetPhotoUrlList ansGetPhotoUrlList = new AnsGetPhotoUrlList();
	        			MashupMessageUtil.load(ansGetPhotoUrlList, resData);
		            	if (ansGetPhotoUrlList.header.status == 0) {
	            			// One URL is added per member, in the order of the answer's
	            			// memberNoList, so positions line up with that order rather than with
	            			// the caller's list.
	            			List profileImageUrls = new ArrayList();

		            		for (Long memberNo : ansGetPhotoUrlList.memberNoList) {
		            			// An entry that does not parse to a JSON object reports error ETC
		            			// 4103 and ends the handling, so the success callback below does
		            			// not follow. A missing key adds a null URL for that member.
		            			Object obj = JSONValue.parse(ansGetPhotoUrlList.photoUrlMap.get(memberNo));
		                    	if (obj instanceof JSONObject) {
		                        	if (isThumbnail)
			                    		profileImageUrls.add(toStringOrNull(((JSONObject) obj).get(RESERVED_THUMBNAIL_PHOTO_URL_KEY)));
		                        	else
			                    		profileImageUrls.add(toStringOrNull(((JSONObject) obj).get(RESERVED_PHOTO_URL_KEY)));
		                    	} else {
		                    		callback.onProfileImageUrlsReceive(null, HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_JSON_PARSING));
		                    		return;
		                    	}
		        			}
				            callback.onProfileImageUrlsReceive(profileImageUrls, result);
		            	} else{
		            		callback.onProfileImageUrlsReceive(null, HSPResult.getResult("MASHUP", ansGetPhotoUrlList.header.status));
		            	}
	        		} else {
	        			callback.onProfileImageUrlsReceive(null, result);
	        		}
        		}
        	}
		});
	}

	/**
	 * Method downloading profile image. After downloading, Call-back is notified.
	 * 
	 * @param isThumbnail image size is thumnail if true.
	 * @param callback callback
	 */
	public final void downloadProfileImage(boolean isThumbnail, final HSPDownloadProfileImageCB callback) {
		Log.i(TAG,"downloadProfileImage(isThumbnail="+isThumbnail+")");

		// May be null when the service domain does not allow Ixrorio profile images and mReserved
		// holds no usable JSON.
		String profileImageUrl = getProfileImageURL(isThumbnail);
		Log.d(TAG,"profileImageUrl: "+profileImageUrl);

		// The download result is handled as an HTTP answer, so the status code is available for
		// the branch below.
		HSPImageService.downloadImage(profileImageUrl, new HSPUiHttpResHandler() {
        	public void onReceive(Object requestId, HSPResult result, int statusCode, Object resObj) {
        		if (callback != null) {
	        		if (result.isSuccess()) {
		            	// On success the response object is cast to Bitmap and handed over as is.
		            	callback.onProfileImageDownload((Bitmap)resObj, result);
	        		} else {
	        			Log.i(TAG,"statusCode "+statusCode);

	        			// Status codes 304, 404 and 506 are reported as a PHOTOSERVICE success
	        			// with a null image, so callers must expect a null bitmap alongside a
	        			// success result; every other failure keeps the original result code under
	        			// PHOTOSERVICE.
	        			switch(statusCode) {
	        			case 304: // fall through
	        			case 404: // fall through
	        			case 506: // fall through
			            	callback.onProfileImageDownload(null, HSPResult.getSuccessResult("PHOTOSERVICE"));
			            	break;
			            default:
			            	callback.onProfileImageDownload(null, HSPResult.getResult("PHOTOSERVICE", result.getCode()));
			            	break;
	        			}
	        		}
        		}
        	}

		});
	}

	/**
	 * Method loading detailed profile like game no play history. After loading, Call-back is notified.
	 * 
	 * @param callback Callback
	 */
	public final void loadDetailedProfile(final HSPLoadDetailedProfileCB callback)
	{
		Log.i(TAG,"loadDetailedProfile");

		// The cache path uses the stored detailed profile row as its gate; only when that row is
		// missing does it fall back to the server.
		if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
			// DB cache
			HSPPunishmentCache punishmentCache = HSPPunishmentCache.getInstance(ResourceUtil.getContext());
			HSPIdpInfoCache idpInfoCache = HSPIdpInfoCache.getInstance(ResourceUtil.getContext());
			HSPPlayedGameNoCache playedGameNoCache = HSPPlayedGameNoCache.getInstance(ResourceUtil.getContext());
			HSPDetailedProfileCache detailedProfileCache = HSPDetailedProfileCache.getInstance(ResourceUtil.getContext());

			// The three sub-caches only overlay their data when their select returns non-null;
			// otherwise the field stays as the detailed profile select filled it.
			final HSPDetailedProfile detailedProfileCacheInfo = detailedProfileCache.select(mMemberNo);
			if (detailedProfileCacheInfo != null) {
	        	Log.i(TAG,"All DB cache!!");
	        	Map punishmentCacheInfo = punishmentCache.select(mMemberNo);
	        	if (punishmentCacheInfo != null)
		        	detailedProfileCacheInfo.mPunishmentInfoMap = punishmentCacheInfo;
	        	Map idpInfoCacheInfo = idpInfoCache.select(mMemberNo);
	        	if (idpInfoCacheInfo != null)
		        	detailedProfileCacheInfo.mIDPInfoMap = idpInfoCacheInfo;
	        	List playedGameNoCacheInfo = playedGameNoCache.select(mMemberNo);
	        	if (playedGameNoCacheInfo != null)
		        	detailedProfileCacheInfo.mPlayedGameNoList = playedGameNoCacheInfo;
	    		// mDetailedProfile is set synchronously, before the callback is posted, so it is
	    		// already readable when the callback runs.
	    		mDetailedProfile = detailedProfileCacheInfo;
	        	if (callback != null) {
	        		UiThreadUtil.runOnUiThread(new Runnable() {
						public void run() {
				        	callback.onDetailedProfileLoad(detailedProfileCacheInfo, HSPResult.getSuccessResult("HSPSERVICE"));
						}
	        		});
	        	}
			} else {
				// A fresh handler is made per call, so its pair of stored results always starts
				// empty.
				LoadDetailedProfileHandler handler = new LoadDetailedProfileHandler(this, mMemberNo, callback);

				ReqGetBothRelation relationReq = new ReqGetBothRelation();
				MashupMessageUtil.makeHeader(relationReq.header);
				relationReq.memberNo = HSPCore.getInstance().getMemberNo();
				relationReq.targetMemberNo = mMemberNo;

				ReqGetProfileDetail profileDetailReq = new ReqGetProfileDetail();
				MashupMessageUtil.makeHeader(profileDetailReq.header);
				profileDetailReq.requesterMemberNo = HSPCore.getInstance().getMemberNo();
				profileDetailReq.memberNo = mMemberNo;

				// Request ids 1 and 2 are how the handler tells the relation answer from the
				// profile detail answer; either may arrive first.
				MashupMessageUtil.request(1, relationReq, handler);
				MashupMessageUtil.request(2, profileDetailReq, handler);
			}
		} else {
			// Same two requests as the cache-miss path above, but without any cache read
			// beforehand.
			LoadDetailedProfileHandler handler = new LoadDetailedProfileHandler(this, mMemberNo, callback);

			ReqGetBothRelation relationReq = new ReqGetBothRelation();
			MashupMessageUtil.makeHeader(relationReq.header);
			relationReq.memberNo = HSPCore.getInstance().getMemberNo();
			relationReq.targetMemberNo = mMemberNo;

			ReqGetProfileDetail profileDetailReq = new ReqGetProfileDetail();
			MashupMessageUtil.makeHeader(profileDetailReq.header);
			profileDetailReq.requesterMemberNo = HSPCore.getInstance().getMemberNo();
			profileDetailReq.memberNo = mMemberNo;

			MashupMessageUtil.request(1, relationReq, handler);
			MashupMessageUtil.request(2, profileDetailReq, handler);
		}
	}

	/**
	 * Joins the relation answer (id 1) and the profile detail answer (id 2); mResult1 and mResult2
	 * stay null until their answer arrives, and the join runs once the second of the two is
	 * stored.
	 */
	class LoadDetailedProfileHandler implements HSPResHandler {
		final HSPProfile owner;
		final HSPLoadDetailedProfileCB mCallback;
		private long mMemberNo;

		HSPResult mResult1;
		HSPResult mResult2;
		private byte[] mResData1;
		private byte[] mResData2;

		LoadDetailedProfileHandler(HSPProfile owner_, long memberNo_, HSPLoadDetailedProfileCB callback_) {
			owner = owner_;
			mCallback = callback_;
			mMemberNo = memberNo_;
		}

        /**
         * With a null callback nothing is stored, so the join never runs and neither the owner's
         * detailed profile nor the caches are updated.
         */
        public void onReceive(Object requestId, HSPResult result, byte[] resData) {
    		if (mCallback != null) {
	        	// A null request id is reported straight away as a failure with the received
	        	// result, without waiting for or using the other answer.
	        	if (requestId == null) {
					Log.d(TAG, "we need Mashup online");
					
	        		UiThreadUtil.runOnUiThread(new Runnable() {
						public void run() {
				        	mCallback.onDetailedProfileLoad(null, result);
						}
	        		});
	        	} else {
		        	// The id is cast to Integer, matching the int ids passed to
		        	// MashupMessageUtil.request in loadDetailedProfile.
		        	int reqId = ((Integer) requestId).intValue();
		        	if (reqId == 1) {
						mResult1 = result;
						mResData1 = resData;
						// Whichever answer arrives second triggers the join; for example, if id 2
						// arrives first it is stored and waits because mResult1 is null, then id 1
						// arrives, sees mResult2 set and calls onLoadDetailedProfile.
						if (mResult2 != null) {
							onLoadDetailedProfile();
						}
		        	} else if (reqId == 2) {
						mResult2 = result;
						mResData2 = resData;
						if (mResult1 != null) {
							onLoadDetailedProfile();
						}
		        	}
	        	}
    		}
    	}

        private void onLoadDetailedProfile() {
    		// Both transports must succeed before either body is decoded.
    		if (mResult1.isSuccess() && mResult2.isSuccess()) {
				AnsGetBothRelation ansBothRelation = new AnsGetBothRelation();
				AnsGetProfileDetail ansProfileDetail = new AnsGetProfileDetail();
    			MashupMessageUtil.load(ansBothRelation, mResData1);
    			MashupMessageUtil.load(ansProfileDetail, mResData2);

            	if (ansBothRelation.header.status == 0 && ansProfileDetail.header.status == 0) {
            		// The cache decision is taken again here, at answer time, so it can differ
            		// from the one made when loadDetailedProfile was called.
            		boolean useCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
            		HSPPunishmentCache punishmentCache = HSPPunishmentCache.getInstance(ResourceUtil.getContext());
	    			HSPIdpInfoCache idpInfoCache = HSPIdpInfoCache.getInstance(ResourceUtil.getContext());
	    			HSPPlayedGameNoCache playedGameNoCache = HSPPlayedGameNoCache.getInstance(ResourceUtil.getContext());
	    			HSPDetailedProfileCache detailedProfileCache = HSPDetailedProfileCache.getInstance(ResourceUtil.getContext());

    				// Entries are keyed by punishment type, so two entries of the same type leave
    				// only the later one.
    				Map punishmentInfoMap = new HashMap();
    				for (PunishInfo punishInfo : ansProfileDetail.punishInfoList) {
    					HSPPunishmentInfo punishmentInfo = new HSPPunishmentInfo();
    					punishmentInfo.mType = HSPCacheManager.getPunishmentType(punishInfo.punishCode);
    					punishmentInfo.mCount = punishInfo.punishCount;
    					punishmentInfo.mReleaseDate = CalendarUtil.convertString14ToDate(punishInfo.punishValidDate);
    					punishmentInfoMap.put(punishmentInfo.mType, punishmentInfo);
    				}

    				// Keyed by IDP code, so a repeated code keeps only the last entry.
    				Map idpInfoMap = new HashMap();
    				for (IdpInfo idpInfo : ansProfileDetail.idpInfoList) {
    					HSPIDPInfo idpInfo2 = new HSPIDPInfo();
    					idpInfo2.mCode = HSPCacheManager.getIdpCode(idpInfo.idpCode);
    					idpInfo2.mIDPID = idpInfo.idpId;
    					idpInfo2.mExposeID = idpInfo.expose;
    					idpInfoMap.put(idpInfo2.mCode, idpInfo2);
    				}

    				// Copies the server's list into a new ArrayList so the profile holds its own
    				// list.
    				List playedGameNoList = new ArrayList();
        			for (Integer playedGameNo : ansProfileDetail.playedGameNoList) {
        				playedGameNoList.add(playedGameNo);
        			}

            		HSPDetailedProfile detailedProfile = new HSPDetailedProfile();
            		detailedProfile.mMemberNo = mMemberNo;
            		// The member counts as admin whenever adminGameNo is nonzero.
            		detailedProfile.mIsAdmin = !(ansProfileDetail.adminGameNo == 0);
            		detailedProfile.mRelationTypeFromMe = HSPProfile.getRelationType(ansBothRelation.forwardRelationType);
            		detailedProfile.mRelationTypeToMe = HSPProfile.getRelationType(ansBothRelation.backwardRelationType);

            		detailedProfile.mIsNicknameChanged = ansProfileDetail.nicknameChanged;
            		detailedProfile.mAge = ansProfileDetail.age;
                	// Gender is matched case-insensitively against the enum values; a null or any
                	// other string yields HSP_GENDER_UNKNOWN, since equalsIgnoreCase returns false
                	// for null.
                	if (HSPGender.HSP_GENDER_MALE.getValue().equalsIgnoreCase(ansProfileDetail.gender)) 
                		detailedProfile.mGender = HSPGender.HSP_GENDER_MALE;
                	else if (HSPGender.HSP_GENDER_FEMALE.getValue().equalsIgnoreCase(ansProfileDetail.gender)) 
                		detailedProfile.mGender = HSPGender.HSP_GENDER_FEMALE;
                	else
                		detailedProfile.mGender = HSPGender.HSP_GENDER_UNKNOWN;
            		detailedProfile.mTodayWords = ansProfileDetail.todayWord;
            		detailedProfile.mExposeAge = ansProfileDetail.exposeAge;
            		detailedProfile.mExposeGender = ansProfileDetail.exposeGender;
            		detailedProfile.mPunishmentInfoMap = punishmentInfoMap;
            		detailedProfile.mIDPInfoMap = idpInfoMap;
            		detailedProfile.mPlayedGameNoList = playedGameNoList;
            		detailedProfile.mGameUserData = ansProfileDetail.gameUserData;
            		// An empty phone string or exactly "0" gives a null phone number; any other
            		// value must parse as an int before it is unmasked.
            		if (StringUtil.isEmpty(ansProfileDetail.phoneNo) || ansProfileDetail.phoneNo.compareTo("0") == 0)
                		detailedProfile.mPhoneNo = null;
            		else {
            			detailedProfile.mPhoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(ansProfileDetail.phoneNo));
            		}
            		// The freshly built profile is stored first so the owner has it even when
            		// caching is off or fails below.
            		owner.mDetailedProfile = detailedProfile;

					// The detailed row is re-read after insert so the owner ends up with the
					// cached form; each sub-cache insert overlays its re-read data, falling back
					// to the in-memory map or list when the re-read is null.
					if (useCacheData && detailedProfileCache.insert(detailedProfile) > 0) {
	    				HSPDetailedProfile curDetailedProfile = detailedProfileCache.select(mMemberNo);
	    				if (curDetailedProfile != null) {
		    				boolean isCacheOK = true;

		            		if (punishmentCache.insert(mMemberNo, punishmentInfoMap)) {
			    				Map punishmentCacheInfo = punishmentCache.select(mMemberNo);
			    				if (punishmentCacheInfo == null) curDetailedProfile.mPunishmentInfoMap = punishmentInfoMap;
			    				else curDetailedProfile.mPunishmentInfoMap = punishmentCacheInfo;
		            		} else { isCacheOK = false; }
		            		if (idpInfoCache.insert(mMemberNo, idpInfoMap)) {
			    				Map idpInfoCacheInfo = idpInfoCache.select(mMemberNo);
			    				if (idpInfoCacheInfo == null) curDetailedProfile.mIDPInfoMap = idpInfoMap;
			    				else curDetailedProfile.mIDPInfoMap = idpInfoCacheInfo;
		            		} else { isCacheOK = false; }
		            		if (playedGameNoCache.insert(mMemberNo, playedGameNoList)) {
			    				List playedGameNoCacheInfo = playedGameNoCache.select(mMemberNo);
			    				if (playedGameNoCacheInfo == null) curDetailedProfile.mPlayedGameNoList = playedGameNoList;
			    				else curDetailedProfile.mPlayedGameNoList = playedGameNoCacheInfo;
		            		} else { isCacheOK = false; }

		            		// If any sub-cache insert failed, the detailed row is deleted so a
		            		// later cache read cannot find a profile with missing parts, and the
		            		// owner keeps the freshly built profile.
		            		if (isCacheOK) {
		            			owner.mDetailedProfile = curDetailedProfile;
		            		} else {
		    					detailedProfileCache.delete(mMemberNo);
		            		}
	    				}
	        		}
	        		if (mCallback != null) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
							public void run() {
					        	// The relation request's result is reported as the overall result,
					        	// since both transports succeeded.
					        	mCallback.onDetailedProfileLoad(owner.mDetailedProfile, mResult1);
							}
		        		});
	        		}
            	} else if (ansBothRelation.header.status != 0) {
	        		if (mCallback != null) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
							public void run() {
					        	mCallback.onDetailedProfileLoad(null, HSPResult.getResult("MASHUP", ansBothRelation.header.status));
							}
		        		});
	        		}
            	} else if (ansProfileDetail.header.status != 0) {
	        		if (mCallback != null) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
							public void run() {
					        	mCallback.onDetailedProfileLoad(null, HSPResult.getResult("MASHUP", ansProfileDetail.header.status));
							}
		        		});
	        		}
            	}
    		} else {
				// A transport failure of the relation request is reported in preference to one of
				// the profile detail request.
				if (!mResult1.isSuccess()) {
	        		if (mCallback != null) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
							public void run() {
					        	mCallback.onDetailedProfileLoad(null, mResult1);
							}
		        		});
	        		}
				} else if (!mResult2.isSuccess()) {
	        		if (mCallback != null) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
							public void run() {
					        	mCallback.onDetailedProfileLoad(null, mResult2);
							}
		        		});
	        		}
				}
    		}
		}
	}

	/**
	 * gets member no.
	 * 
	 * @return member no
	 */
	public final long getMemberNo()
	{
		return mMemberNo;
	}

	/**
	 * gets nickName.
	 * 
	 * @return nickName
	 */
	public final String getNickname()
	{
		return mNickname;
	}

	/**
	 * Method finding user profile image.
	 * 
	 * @param isThumbnail image size is thumnail if true.
	 * @return The url of special user profile image.
	 */
	public final String getProfileImageURL(boolean isThumbnail) {
		Log.i(TAG,"getProfileImageURL(isThumbnail="+isThumbnail+")");

		String profileImageUrl = null;
		// Without Ixrorio profile images, the URL comes from the "pho" or "thm" key of the
		// mReserved JSON. It is null when mReserved is empty, is not a JSON object or lacks the
		// key.
		if (HSPServiceDomainPermission.useIxrorioProfileImage()) {
			profileImageUrl = HSPImageService.getUserPhotoUrl(mMemberNo, 1, isThumbnail);
		} else {
			if (!TextUtils.isEmpty(mReserved)) {
		        Object obj = JSONValue.parse(mReserved);
		    	if (obj instanceof JSONObject) {
		        	if (isThumbnail)
						profileImageUrl = (String)((JSONObject) obj).get(RESERVED_THUMBNAIL_PHOTO_URL_KEY);
		        	else
						profileImageUrl = (String)((JSONObject) obj).get(RESERVED_PHOTO_URL_KEY);
		    	}
			}
		}
		return profileImageUrl;
	}

	/**
	 * valid flag of the member.
	 * 
	 * @return true if valid
	 */
	public final boolean isValid()
	{
		// Reflects the validCode rule applied in loadProfiles.
		return mIsValid;
	}

	/**
	 * online exposed flag.
	 * 
	 * @return true if exposed
	 */
	public final boolean isOnlineExposed()
	{
		return mExposeOnline;
	}

	/**
	 * Method finding user's recent played game no.
	 * 
	 * @return user's recent played game no
	 */
	public final int getRecentPlayedGameNo()
	{
		return mRecentPlayedGameNo;
	}

	/**
	 * Method finding user's last login date.
	 * 
	 * @return user's last login date
	 */
	public final Date getLastLoginDate()
	{
		// Whatever CalendarUtil produced from the server's 14-character time string.
		return mLastLoginDate;
	}

	public final HSPDetailedProfile getDetailedProfile()
	{
		// Null until loadDetailedProfile has succeeded for this instance.
		return mDetailedProfile;
	}

	public final String getReserved()
	{
		// Raw reserved text from the server; getProfileImageURL parses it as JSON for photo URLs.
		return mReserved;
	}

	@Override
	public String toString() {
		// The online flag is not included, and the detailed profile is printed through its own
		// toString, or as null before it is loaded.
		return "HSPProfile [MemberNo=" + mMemberNo + ", Nickname=" + mNickname + ", IsValid=" + mIsValid + ", ExposeOnline=" + mExposeOnline + ", LastLoginDate="
				+ mLastLoginDate + ", RecentPlayedGameNo=" + mRecentPlayedGameNo + ", Reserved=" + mReserved + ", DetailedProfile=" + mDetailedProfile + "]";
	}

	///////////////////////////////////////////////////////////////////////
	// Callback

	/**
	 * Callback interface notified after finding related profiles of input member no list <br>
	 * Use {@link HSPProfile#loadProfiles(List, HSPLoadProfilesCB) } <br>
	 * 
	 * @hide
	 */
	public interface HSPLoadProfilesCB {
		/**
		 * If Successful, you can get profile list as profiles. <br>
		 * 
		 * @param profiles profile list
		 * @param result result value
		 */
    	void onProfilesLoad(List profiles, HSPResult result);
	}


	/**
	 * Callback interface notified after querying ongoing status to find user's in-game/ingame-page no.<br>
	 * Use {@link HSPProfile#queryCurrentGameNos(List, HSPQueryCurrentGameNosCB) }<br>
	 * 
	 * @hide
	 */
	public interface HSPQueryCurrentGameNosCB {
		/**
		 * If Successful, you can get MemberNo and GameNo information as {@link Map} type<br>
		 * 
		 * @param gameNos MemberNo and GameNo information
		 * @param result result value
		 */
    	void onCurrentGameNosReceive(Map gameNos, HSPResult result);
	}


	/**
	 * Callback interface notified after finding user profile image.<br>
	 * Use {@link HSPProfile#requestProfileImageUrls(List, boolean, HSPRequestProileImageUrlsCB) }<br>
	 * 
	 * @hide
	 */
	public interface HSPRequestProileImageUrlsCB {
		/**
		 * If Successful, you can get List of URL String and Error code<br>
		 * 
		 * @param urls image URLs
		 * @param result result value
		 */
    	void onProfileImageUrlsReceive(List urls, HSPResult result);
	}

	/**
	 * Callback interface notified after downloading profile image. If Successful, you can get the image as {@link Bitmap}<br>
	 * Use {@link HSPProfile#downloadProfileImage(boolean, HSPDownloadProfileImageCB) }<br>
	 * 
	 * @hide
	 */
	public interface HSPDownloadProfileImageCB {
		/**
		 * Input {@link Bitmap} and {@link HSPResult}<br>
		 * 
		 * @param image bitmap
		 * @param result result value
		 */
    	void onProfileImageDownload(Bitmap image, HSPResult result);
	}

	/**
	 * Callback interface notified after loading detailed profile<br>
	 * Use {@link HSPProfile#loadDetailedProfile(HSPLoadDetailedProfileCB) }<br>
	 * 
	 * @hide
	 */
	public interface HSPLoadDetailedProfileCB {
		/**
		 * Input {@link HSPDetailedProfile} and {@link HSPResult}<br>
		 * 
		 * @param detailProfile DetailedProfile
		 * @param result result value
		 */
    	void onDetailedProfileLoad(HSPDetailedProfile detailProfile, HSPResult result);
	}
}
