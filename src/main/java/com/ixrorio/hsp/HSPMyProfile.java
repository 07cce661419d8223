package com.ixrorio.hsp;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.BitmapUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ExposeIdpOption;
import com.ixrorio.hsp.xdr.hsp13.request.ExposePropertyOption;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMyProfile;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendCertNoSms;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetBirthDate;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetExposeOption;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameUserData;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGender;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetIdpId;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetNickname;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetTodayWord;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMyProfile;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendCertNoSms;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetBirthDate;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetExposeOption;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGameUserData;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGender;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetIdpId;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetNickname;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetPhoneNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetTodayWord;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * HSP 회원의 My 프로필 정보를 관리하고 편집하기 위한 클래스 입니다.<br>
 * <br>
 * {@link #loadMyProfile(HSPLoadMyProfileCB)} 메서드를 통해 HSPMyProfile 객체를 생성할 수 있습니다.<br>
 * 
 * <p>
 * HSPMyProfile 클래스는 {@link HSPProfile } 에서 확장된 클래스 이며, 확장된 기능은 다음과 같습니다.
 * <ul>
 * <li>이 회원의 프로필을 수정 기능을 제공합니다.
 * <li>이 회원의 프로필과 관련한 Observer를 등록 기능을 제공합니다.
 * </ul>
 * </p>
 */
public final class HSPMyProfile extends HSPProfile {

	private static final String TAG = "HSPMyProfile";

	/**
	 * Guards only the lazy creation in getInstance. Other code reads and writes sInstance without
	 * it.
	 */
	private static final Object sInstanceLock = new Object[0];
	/**
	 * One profile object is shared by the whole process. The reply handlers update it in place, so
	 * callers holding the same object see later changes.
	 */
	static HSPMyProfile sInstance = null;
	/**
	 * Listeners are kept in registration order, and a listener added twice is kept once. All
	 * access synchronizes on the set itself. Every notification first copies the set, so a
	 * listener that adds or removes listeners inside its callback does not disturb the iteration
	 * in progress.
	 */
	final static Set sChangeMyProfileListenerSet = new LinkedHashSet();

	String mIxrorioID; // 한게임 아이디
	boolean mUseAddressBook; // 주소록 사용 여부
	String mPhoneNo; // My전화번호

	private HSPMyProfile() {
		super();
	}

	/**
	 * 회원의 MyProfile 변경을 Observe 하는 Listener 입니다.
	 * 다음과 같은 MyProfile 정보에 대한 변경을 Callback 으로 알려줍니다.
	 * <ul>
	 * <li>프로필 속성 변경
	 * <li>온라인 상태 변경
	 * <li>Today Words 변경
	 * <li>프로필 이미지 변경
	 * <li>IDP ID 변경 및 추가
	 * <li>IDP ID 공개 여부 변경
	 * <li>게임 유저 정보 변경
	 * <li>주소록 사용 여부 변경
	 * </ul>
	 * 
	 */
	public interface HSPChangeMyProfileListener {

		/**
		 * 프로필 정보 전체를 다시 읽을 수 있도록 공통 변경 callback을 호출합니다.
		 */
		void onMyProfileAllPropertiesChange();

		/**
		 * MyProfile의 주소록 사용 여부 변경하면 호출 됩니다.
		 * 
		 * @param allow 주소록 사용 여부
		 */
		void onMyProfileUseAddressBookChange(boolean allow);

		/**
		 * MyProfile 기본 정보의 전화번호가 변경하면 호출 됩니다.
		 * 
		 * @param phoneNo 전화번호
		 */
		void onMyProfilePhoneNoChange(String phoneNo);

		/**
		 * MyProfile 기본 정보의 온라인 상태를 나에게 공개하고 있는 여부가 변경하면 호출 됩니다.
		 * 
		 * @param isExposeOnline 온라인 상태 공개 여부
		 */
		void onMyProfileExposeOnlineChange(boolean isExposeOnline);

		/**
		 * MyProfile의 상세 정보 중 성별을 변경하면 호출 됩니다.
		 * 
		 * @param gender 성별
		 */
		void onMyProfileGenderChange(HSPDetailedProfile.HSPGender gender);

		/**
		 * MyProfile 상세 정보 중 연령을 공개할 것인지 여부가 변경하면 호출 됩니다.
		 * 
		 * @param isExposeAge 연령 공개 여부
		 */
		void onMyProfileExposeAgeChange(boolean isExposeAge);

		/**
		 * MyProfile 상세 정보에 연령 정보가 변경하면 호출 됩니다.
		 * 
		 * @param age 연령
		 */
		void onMyProfileBirthDateChange(int age);

		/**
		 * MyProfile 상세 정보 중 성별을 공개할 것인지 여부가 변경하면 호출 됩니다.
		 * 
		 * @param isExposeGender 성별 공개 여부
		 */
		void onMyProfileExposeGenderChange(boolean isExposeGender);

		/**
		 * MyProfile의 해당 게임의 닉네임 정보가 변경하면 호출 됩니다.
		 * 
		 * @param nickname 해당 게임의 닉네임
		 */
		void onMyProfileNicknameChange(String nickname);

		/**
		 * MyProfile 상세 정보의 한마디 정보가 변경하면 호출 됩니다.
		 * 
		 * @param todayWords 한마디
		 */
		void onMyProfileTodayWordsChange(String todayWords);

		/**
		 * MyProfile의 IDP(ID Provider) IDs의 ID 정보가 변경되면 호출 됩니다.
		 * 해당 provider 가 추가된 경우도 포함됩니다.
		 */
		void onMyProfileIdpIDChange();

		/**
		 * MyProfile 상세 정보의 IDP(ID Provider) IDs의 ID Expose 정보가 변경되면 호출 됩니다.
		 */
		void onMyProfileExposeIdpIDChange();

		/**
		 * MyProfile 상세 정보의 게임 유저 정보가 변경되면 호출 됩니다.
		 * 
		 * @param gameUserData 게임 유저 정보
		 */
		void onMyProfileGameUserDataChange(String gameUserData);

		/**
		 * MyProfile의 이미지가 변경되면 호출 됩니다.
		 * 
		 * @param image 프로필 이미지
		 */
		void onMyProfileImageChange(Bitmap image);
	}

	/**
	 * 회원의 MyProfile Change를 Observe 하는 Listener를 추가 등록합니다.
	 * 
	 * <p>
	 * The callback methods of the HSPChangeMyProfileListener will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param listener 회원의 MyProfile Change를 Observe 하는 Listener
	 */
	public static void addMyProfileChangeListener(
			HSPChangeMyProfileListener listener) {
		Log.i(TAG, "addMyProfileChangeListener()");

		// A null listener is ignored with a warning.
		if (listener == null) {
			Log.w(TAG, "listner is null");
			return;
		}

		// Adding a listener that is already registered has no effect.
		synchronized (sChangeMyProfileListenerSet) {
			sChangeMyProfileListenerSet.add(listener);
		}
	}

	static HSPMyProfile getInstance() {
		synchronized (sInstanceLock) {
			if (sInstance == null) {
				sInstance = new HSPMyProfile();
			}
			return sInstance;
		}
	}

	/**
	 * Returns null for a null or empty path, or when decoding fails. The file is decoded with 1024
	 * and 1024 as size arguments and then turned by its EXIF orientation.
	 */
	private static Bitmap loadImage(String path) {
		Bitmap bitmap = null;
		int orientation = 0;
		if (!TextUtils.isEmpty(path)) {
			try {
				bitmap = BitmapUtil.loadBitmapFromLocalUri(
						"file://" + path,
						1024,
						1024
						);
				
				// If reading EXIF throws after a successful decode, orientation stays 0 and the
				// decoded bitmap is returned unrotated.
				ExifInterface exif = new ExifInterface(path);
				orientation = (int) BitmapUtil.exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
			// orientation holds degrees cast to int, and 0 means no turn is needed.
			if (bitmap != null && orientation != 0.0f) {
				bitmap = BitmapUtil.rotateBitmap(bitmap, orientation);
			}
		}
		return bitmap;
	}

	/**
	 * 회원의 My 프로필 정보를 읽어오기 위한 Interface 객체.
	 * 
	 */
	public static interface HSPLoadMyProfileCB {
		/**
		 * 회원의 My 프로필 정보 읽기가 완료되면 호출 됩니다.
		 * 
		 * @param result
		 *            읽기 수행 결과
		 * @param myprofile
		 *            프로필 정보
		 */
		void onMyProfileLoad(HSPMyProfile myprofile, HSPResult result);
	}

	/**
	 * 회원의 My 프로필 정보를 읽어옵니다.
	 * <p>
	 * The callback methods of the HSPLoadMyProfileCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param cb 회원의 My 프로필 정보 획득여부를 알려주는 콜백 객체
	 * @see HSPLoadMyProfileCB
	 */
	public static void loadMyProfile(final HSPLoadMyProfileCB cb) {
		Log.i(TAG, "loadMyProfileloadMyProfile");
		/* 캐시된 프로필이 현재 회원의 것이면 서버 요청 없이 캐시를 반환합니다. */
		if (getInstance().mMemberNo == HSPCore.getInstance().getMemberNo()) {
			Log.i(TAG, "loadMyProfileloadMyProfile cache!! ");
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						cb.onMyProfileLoad(sInstance,
								HSPResult.getSuccessResult("HSPSERVICE"));
					}
				});
			}
		} else {
			// The handler writes straight into sInstance, which the getInstance call in the
			// condition above has already created. sInstance is read when the reply arrives, so if
			// clearInstance runs in between, these values land on the new object.
			HSPUiResHandler resHandler = new HSPUiResHandler() {
				public void onReceive(Object req, HSPResult result, byte[] resData) {
					if (result.isSuccess()) {
						AnsGetMyProfile ansGetMyProfile = new AnsGetMyProfile();
						MashupMessageUtil.load(ansGetMyProfile, resData);

						sInstance.mMemberNo = ansGetMyProfile.profile.memberNo;
						sInstance.mIxrorioID = ansGetMyProfile.ixrorioId;
						sInstance.mUseAddressBook = ansGetMyProfile.allowedPhoneBook;
						// Online is set to true and the last login date is cleared on every load
						// instead of being taken from the reply.
						sInstance.mIsOnline = true;
						sInstance.mNickname = ansGetMyProfile.profile.nickname;
						sInstance.mIsValid = true;
						sInstance.mExposeOnline = ansGetMyProfile.profile.exposeOnline;
						sInstance.mLastLoginDate = null;
						sInstance.mRecentPlayedGameNo = ansGetMyProfile.profile.recentlyPlayedGameNo;
						sInstance.mReserved = ansGetMyProfile.profile.reserved;						
						Log.d(TAG, "GetMyProfile: " + sInstance.mMemberNo + " = " + sInstance.mReserved);
						
						// The server sends the phone number in masked numeric form, and an empty
						// value or "0" means no number. A value that is not a valid int, including
						// one beyond the int range, also leaves mPhoneNo null instead of failing
						// the load.
						if (StringUtil.isEmpty(ansGetMyProfile.phoneNo) || ansGetMyProfile.phoneNo.equals("0")) {
							sInstance.mPhoneNo = null;
						} else {
							try {
								sInstance.mPhoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(ansGetMyProfile.phoneNo));
							} catch (NumberFormatException e) {
								sInstance.mPhoneNo = null;
							}
						}

						// The profile is cached only when caching is enabled at this moment and it
						// has a recently played game. A profile whose game number is 0 is never
						// cached here.
						if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
							if (sInstance.mRecentPlayedGameNo != 0) {
								HSPProfileCache.getInstance(ResourceUtil.getContext()).insert(sInstance);
							}
 						}
						
						// A successful transport can still carry a server status. Any nonzero
						// status gives the caller a null profile and a MASHUP result with that
						// status.
						if (ansGetMyProfile.header.status == 0) {
							if (cb != null) {
								cb.onMyProfileLoad(sInstance, result);
							}
						} else {
							if (cb != null) {
								cb.onMyProfileLoad(null, HSPResult.getResult(
										"MASHUP", ansGetMyProfile.header.status));
							}
						}
					} else {
						if (cb != null) {
							cb.onMyProfileLoad(null, result);
						}
					}
				}
			}; // end of anonymous class HSPUiResHandler

			ReqGetMyProfile reqGetMyProfile = new ReqGetMyProfile();
			// Every request gets its common header from makeHeader before it is sent.
			MashupMessageUtil.makeHeader(reqGetMyProfile.header);
			// The request names the current member from HSPCore, the same number the cache check
			// above compares against.
			reqGetMyProfile.memberNo = HSPCore.getInstance().getMemberNo();
			MashupMessageUtil.request(reqGetMyProfile, resHandler);
		}
	}

	/**
	 * Asks every listener to reread the whole profile. It uses the same snapshot-under-lock
	 * pattern as the per-property notifications.
	 */
	static void notifyMyProfileAllPropertiesChange() {
		Log.e(TAG, "notifyMyProfileAllPropertiesChange() called");
		synchronized (sChangeMyProfileListenerSet) {
			Set eventSnapShot = new LinkedHashSet();
			eventSnapShot.addAll(sChangeMyProfileListenerSet);

			Iterator iter = eventSnapShot.iterator();
			while (iter.hasNext()) {
				HSPMyProfile.HSPChangeMyProfileListener listener = (HSPMyProfile.HSPChangeMyProfileListener) iter
						.next();

				listener.onMyProfileAllPropertiesChange();
			}
		}
	}

	/**
	 * 회원의 MyProfile Change를 Observe 하는 Listener를 삭제합니다.
	 * 
	 * @param listener 회원의 MyProfile Change를 Observe 하는 Listener
	 */
	public static void removeMyProfileChangeListener(
			HSPChangeMyProfileListener listener) {
		Log.i(TAG, "removeMyProfileChangeListener()");

		if (listener == null) {
			Log.w(TAG, "listner is null");
			return;
		}

		synchronized (sChangeMyProfileListenerSet) {
			// Removing a listener that was never added has no effect.
			sChangeMyProfileListenerSet.remove(listener);
		}
	}

	/**
	 * Writes the cached IDP entry for one code, only while caching is enabled. The entry must
	 * already be in mIDPInfoMap; both callers put it there before calling.
	 */
	final void updateIdpInfoData(final HSPDetailedProfile.HSPIDPCode code) {
		if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
			HSPIdpInfoCache idpInfoCache = HSPIdpInfoCache.getInstance(ResourceUtil.getContext());

			// 상세 프로필이 아직 없으면 캐시할 IDP 정보도 없습니다.
			if (sInstance.mDetailedProfile == null || sInstance.mDetailedProfile.mIDPInfoMap == null) {
				return;
			}
		
			HSPDetailedProfile.HSPIDPInfo idpInfo = (HSPDetailedProfile.HSPIDPInfo)sInstance.mDetailedProfile.mIDPInfoMap.get(code);
			// The cache row is keyed by the shared instance's member number and the code's name.
			idpInfoCache.insert(sInstance.mMemberNo,  code.getName(), idpInfo.mIDPID, idpInfo.mExposeID);
		}
	}
	
	/**
	 * 본인 프로파일이 갱신된 것을 알린다. (캐쉬 업데이트 용)
	 */
	final void updateMyDetailedProfileData() {
		// Caches the shared instance's detailed profile, once one has been loaded. The current
		// time is passed on each call, so whether caching applies is decided per call.
		if (sInstance.mDetailedProfile != null && HSPCacheManager.useCacheData(System.currentTimeMillis())) {
			HSPDetailedProfileCache.getInstance(ResourceUtil.getContext())
					.insert(sInstance.mDetailedProfile);
		}
	}

	final void updateMyProfileData() {
		if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
			HSPProfileCache.getInstance(ResourceUtil.getContext()).insert(
					sInstance);
		}
	}

	/**
	 * Replaces the shared object with a fresh one. The static listener set is left as it is, so
	 * registered listeners keep receiving events.
	 */
	void clearInstance() {
		sInstance = null;
		getInstance();
	}

	/**
	 * {@link HSPMyProfile#confirmToExposeAge(boolean, HSPConfirmToExposeAgeCB)} 호출 결과에 대한
	 * Callback Interface 객체.<br>
	 */
	public static interface HSPConfirmToExposeAgeCB {
		/**
		 * MyProfile의 연령 공개 여부 변경 정보를 서버에 변경 요청한 반응을 받습니다.
		 * 
		 * @param result 서버 요청 완료 결과
		 */
		void onConfirm(HSPResult result);
	}

	/**
	 * 연령 공개 여부 변경을 시도합니다.
	 * <p>
	 * The callback methods of the HSPConfirmToExposeAgeCB will be called within the context of a Looper thread.
	 * </p>
	 *
	 * @param confirm 연령 공개 여부
	 * @param cb 연령 공개 여부 변경에 대한 callback을 존재하는 callback 객체
	 * @see HSPConfirmToExposeAgeCB
	 */
	public void confirmToExposeAge(final boolean confirm,
			final HSPConfirmToExposeAgeCB cb) {
		Log.i(TAG, "confirmToExposeAge(confirm=" + confirm + ")");
		
		// Order on success: local field, then cache, then the caller's callback, then listeners.
		// The caller therefore hears the result before observers do. Each listener call has its
		// own try, so one that throws does not stop the rest.
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetExposeOption ansSetExposeProp = new AnsSetExposeOption();
					MashupMessageUtil.load(ansSetExposeProp, resData);
					if (ansSetExposeProp.header.status == 0) {
						// update cache
						if (mDetailedProfile != null) {
							mDetailedProfile.mExposeAge = confirm;
						}
						updateMyDetailedProfileData();

						if (cb != null) {
							cb.onConfirm(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileExposeAgeChange(confirm);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onConfirm(HSPResult.getResult("MASHUP",
									ansSetExposeProp.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onConfirm(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		
		ReqSetExposeOption reqObj = new ReqSetExposeOption();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		ExposePropertyOption option = new ExposePropertyOption();
		// The request carries a single option that names the property by its ExposeCode string.
		option.exposeCode = ExposeCode.AGE;
		option.expose = confirm;
		reqObj.exposePropList.add(option);

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#confirmToExposeGender(boolean, HSPConfirmToExposeGenderCB)} 호출 결과에
	 * 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPConfirmToExposeGenderCB {
		/**
		 * MyProfile의 상세 정보 중 성별 공개 여부 변경 정보를 서버에 변경 요청한 반응을 받습니다.
		 * 
		 * @param result 서버 요청 완료 결과
		 */
		void onConfirm(HSPResult result);
	}

	/**
	 * 성별 공개 여부 변경을 시도합니다.
	 * <p>
	 * The callback methods of the HSPConfirmToExposeGenderCB will be called within the context of a Looper thread.
	 * </p>
	 *
	 * @param confirm 성별 공개 여부
	 * @param cb 성별 공개 여부 변경에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPConfirmToExposeGenderCB
	 */
	public void confirmToExposeGender(final boolean confirm,
			final HSPConfirmToExposeGenderCB cb) {
		Log.i(TAG, "confirmToExposeGender(confirm=" + confirm + ")");
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetExposeOption ansSetExposeProp = new AnsSetExposeOption();
					MashupMessageUtil.load(ansSetExposeProp, resData);
					if (ansSetExposeProp.header.status == 0) {
						// update cache
						if (mDetailedProfile != null) {
							mDetailedProfile.mExposeGender = confirm;
						}
						updateMyDetailedProfileData();

						if (cb != null) {
							cb.onConfirm(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileExposeGenderChange(confirm);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onConfirm(HSPResult.getResult("MASHUP",
									ansSetExposeProp.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onConfirm(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetExposeOption reqObj = new ReqSetExposeOption();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();

		ExposePropertyOption option = new ExposePropertyOption();
		option.exposeCode = ExposeCode.GENDER;
		option.expose = confirm;
		reqObj.exposePropList.add(option);

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#confirmToExposeIdpID(com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode, boolean, HSPMyProfile.HSPConfirmToExposeIdpIDCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPConfirmToExposeIdpIDCB {
		/**
		 * MyProfile의 상세 정보 중 IDP(ID Provider)의 ID Expose 공개 여부 변경 정보를 서버에 변경 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onConfirm(HSPResult result);
	}

	/**
	 * IDP ID 공개 여부 변경을 시도합니다. (특정 IDP에 한하여)
	 * <p>
	 * The callback methods of the HSPConfirmToExposeIdpIDCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param code IDP 코드
	 * @param confirm IDP의 ID Expose 공개 여부
	 * @param cb IDP ID 공개 여부 변경에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPConfirmToExposeIdpIDCB
	 */
	public void confirmToExposeIdpID(final HSPDetailedProfile.HSPIDPCode code,
			final boolean confirm, final HSPConfirmToExposeIdpIDCB cb) {
		Log.i(TAG, "confirmToExposeIdpID(confirm=" + confirm + ")");
		
		// Without profile-edit permission no request is sent. The error is still delivered through
		// UiThreadUtil, like a server reply.
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onConfirm(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetExposeOption ansSetExposeOption = new AnsSetExposeOption();
					MashupMessageUtil.load(ansSetExposeOption, resData);
					if (ansSetExposeOption.header.status == 0) {

						if (mDetailedProfile != null) {
							// add new IdpIDs items
							if (mDetailedProfile.mIDPInfoMap == null) {
								mDetailedProfile.mIDPInfoMap = new HashMap();
							}
							HSPDetailedProfile.HSPIDPInfo value = (HSPDetailedProfile.HSPIDPInfo) mDetailedProfile.mIDPInfoMap
									.get(code);

							// An existing entry keeps its ID, and the cache first gets a row with
							// a null ID for this code. updateIdpInfoData below then inserts again
							// using the entry's ID. A missing entry is created with no ID.
							if (value != null) {
								value.mExposeID = confirm;
								if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
									HSPIdpInfoCache.getInstance(ResourceUtil.getContext())
											.insert(HSPCore.getInstance().getMemberNo(),
															code.getName(),
															null,
															confirm);
								}
								mDetailedProfile.mIDPInfoMap.put(code, value);
							} else {
								value = new HSPDetailedProfile.HSPIDPInfo();

								value.mCode = code;
								value.mIDPID = null;
								value.mExposeID = confirm;
								mDetailedProfile.mIDPInfoMap.put(code, value);
							}
							// Runs only when a detailed profile is loaded; otherwise neither the
							// map nor the IDP cache is touched.
							updateIdpInfoData(code);
						}
						
						if (cb != null) {
							cb.onConfirm(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileExposeIdpIDChange();
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onConfirm(HSPResult.getResult("MASHUP",
									ansSetExposeOption.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onConfirm(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetExposeOption reqObj = new ReqSetExposeOption();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();

		ExposeIdpOption option = new ExposeIdpOption();
		option.idpCode = code.getName();
		option.expose = confirm;
		reqObj.exposeIdpList.add(option);

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#confirmToExposeOnline(boolean, HSPMyProfile.HSPConfirmToExposeOnlineCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPConfirmToExposeOnlineCB {
		/**
		 * MyProfile의 온라인 상태 공개 여부 변경 정보를 서버에 변경 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onConfirm(HSPResult result);
	}

	/**
	 * 온라인 상태 공개 여부 변경을 시도합니다.
	 * <p>
	 * The callback methods of the HSPConfirmToExposeOnlineCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param confirm 온라인 상태 공개 여부
	 * @param cb 온라인 상태 공개 여부 변경에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPConfirmToExposeOnlineCB
	 */
	public void confirmToExposeOnline(final boolean confirm,
			final HSPConfirmToExposeOnlineCB cb) {
		Log.i(TAG, "confirmToExposeOnline(confirm=" + confirm + ")");
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetExposeOption ansSetExposeProp = new AnsSetExposeOption();
					MashupMessageUtil.load(ansSetExposeProp, resData);
					if (ansSetExposeProp.header.status == 0) {
						// update cache
						mExposeOnline = confirm;
						updateMyProfileData();

						if (cb != null) {
							cb.onConfirm(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileExposeOnlineChange(confirm);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onConfirm(HSPResult.getResult("MASHUP",
									ansSetExposeProp.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onConfirm(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetExposeOption reqObj = new ReqSetExposeOption();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();

		ExposePropertyOption option = new ExposePropertyOption();
		option.exposeCode = ExposeCode.ONLINE;
		option.expose = confirm;
		reqObj.exposePropList.add(option);

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#confirmToUseAddressbook(boolean, HSPMyProfile.HSPConfirmToUseAddressbookCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPConfirmToUseAddressbookCB {
		/**
		 * MyProfile의 주소록 사용 정보를 서버에 변경 요청한 반응을 받습니다.
		 * 
		 * @param result 서버 요청 완료 결과
		 */
		void onConfirm(HSPResult result);
	}

	/**
	 * 주소록 사용 정보 변경을 시도합니다.
	 * <p>
	 * The callback methods of the HSPConfirmToUseAddressbookCB will be called within the context of a Looper thread.
	 * </p>
	 *
	 * @param confirm 주소록 사용 여부
	 * @param cb 주소록 사용 정보 변경에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPConfirmToUseAddressbookCB
	 */
	public void confirmToUseAddressbook(final boolean confirm,
			final HSPConfirmToUseAddressbookCB cb) {
		final String TAG = HSPMyProfile.TAG;
		Log.i(TAG, "confirmToUseAddressbook(confirm=" + confirm + ")");
		
		// Both profile editing and contact reading must be permitted before anything is sent.
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()
				|| !HSPServiceDomain.HSPServiceDomainPermission.readContacts()) {

			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onConfirm(result);
					}
				});
			}
			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetAllowedPhoneBook ansSetAllowedPhoneBook = new AnsSetAllowedPhoneBook();
					MashupMessageUtil.load(ansSetAllowedPhoneBook, resData);
					if (ansSetAllowedPhoneBook.header.status == 0) {
						// update cache
						mUseAddressBook = confirm;

						if (cb != null) {
							cb.onConfirm(result);
						}

						// Enabling the address book also starts following its members. This runs
						// after the caller's callback, and its result is only logged, so it never
						// changes the result the caller received.
						if (confirm) {
							HSPSocial
									.followMembersInAddressBook(new HSPSocial.HSPFollowMembersInAddressBookCB() {
										public void onMembersFollow(HSPResult followResult) {
											if (followResult.isSuccess()) {
												Log.i(TAG, "followed members in addressBook successfully.");
											}
										}
									});
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileUseAddressBookChange(confirm);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onConfirm(HSPResult.getResult("MASHUP",
									ansSetAllowedPhoneBook.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onConfirm(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetAllowedPhoneBook reqObj = new ReqSetAllowedPhoneBook();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.allow = confirm;
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#deleteProfileImage(HSPMyProfile.HSPDeleteProfileImageCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPDeleteProfileImageCB {
		/**
		 * MyProfile의 이미지 삭제 결과를 서버에 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onDelete(HSPResult result);
	}					

	/**
	 * 프로필 이미지를 삭제합니다.
	 * <p>
	 * The callback methods of the HSPDeleteProfileImageCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param cb 프로필 이미지 삭제에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPDeleteProfileImageCB
	 */
	public void deleteProfileImage(final HSPDeleteProfileImageCB cb) {
		Log.i(TAG, "deleteProfileImage()");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onDelete(result);
					}
				});
			}

			return;
		}

		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			public void onReceive(Object req, HSPResult result,
					int httpStatusCode, Object responseObj) {
				// Order on success: callback, then listeners with a null image, then cache
				// removal, then resetting the member number.
				if (result.isSuccess()) {
					if (cb != null) {
						cb.onDelete(result);
					}

					synchronized (sChangeMyProfileListenerSet) {
						Set eventSnapShot = new LinkedHashSet();
						eventSnapShot.addAll(sChangeMyProfileListenerSet);

						Iterator iter = eventSnapShot.iterator();
						while (iter.hasNext()) {
							HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
									.next();

							try {
								listener.onMyProfileImageChange(null);
							} catch (Exception e) {
								Log.e(TAG, e.toString(), e);
							}
						}
					}

					// 프로파일 캐시 변경
					if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
						// Only profiles the load path would have cached, those with a nonzero
						// recent game, are removed.
						if (sInstance.mRecentPlayedGameNo != 0) {
							HSPProfileCache.getInstance(ResourceUtil.getContext())
									.delete(sInstance.mMemberNo);
						}
					}
					// Zeroing the member number makes the identity check in loadMyProfile fail on
					// its next call, so the profile is fetched from the server again. It must run
					// after the cache delete above, which still needs the old number.
					sInstance.mMemberNo = 0;
				} else {
					if (cb != null) {
						cb.onDelete(result);
					}
				}
			}
		}; // end of anonymous class HSPUiHttpResHandler

		// The member number is read from this object now, not when the reply arrives.
		HSPImageService.deleteUserPhoto(mMemberNo, 1, resHandler);
	}

	/**
	 * IxrorioID를 로컬 캐쉬로부터 읽어옵니다.
	 * 한게임 플랫폼에서만 사용할 수 있습니다.
	 * 
	 * @return Ixrorio 플랫폼 기반 회원의 한게임 ID 값
	 */
	public String getIxrorioID() {
		// Outside the Ixrorio domain this logs and returns null. An empty stored ID is also
		// returned as null.
		if (!HSPServiceDomain.isIxrorio()) {
			Log.e(TAG, "Unsupported service domain : " + HSPServiceDomain.getServiceDomain());
			return null;
		}

		return (mIxrorioID != null && mIxrorioID.length() > 0) ? mIxrorioID : null;
	}

	/**
	 * 등록된 전화번호를 로컬 캐쉬로부터 읽어옵니다.
	 * 
	 * @return 전화번호
	 */
	public String getPhoneNo() {
		return mPhoneNo;
	}

	/**
	 * {@link HSPMyProfile#reportBirthDate(int, int, int, HSPMyProfile.HSPReportBirthDateCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPReportBirthDateCB {
		/**
		 * MyProfile의 생일 정보를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 해당 년, 월, 일의 정보를 보고합니다.
	 * <p>
	 * The callback methods of the HSPReportBirthDateCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param year 년
	 * @param month 월
	 * @param day 일
	 * @param cb 프로필 생일 정보 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportBirthDateCB
	 */
	public void reportBirthDate(final int year, final int month, final int day,
			final HSPReportBirthDateCB cb) {
		Log.i(TAG, "reportBirthDate(year=" + year + ",month=" + month + ",day="
				+ day);
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetBirthDate ansSetBirthDate = new AnsSetBirthDate();
					MashupMessageUtil.load(ansSetBirthDate, resData);
					if (ansSetBirthDate.header.status == 0) {
						// The age computed by the server, not the date that was sent, is stored
						// and passed to listeners.
						if (mDetailedProfile != null) {
							mDetailedProfile.mAge = ansSetBirthDate.age;
						}
						updateMyDetailedProfileData();
						
						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileBirthDateChange(ansSetBirthDate.age);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetBirthDate.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetBirthDate reqObj = new ReqSetBirthDate();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		// GregorianCalendar months are zero-based, so month is taken as 1 to 12 and shifted down
		// by one. The calendar is lenient by default, so out-of-range parts roll over: 2000, 13, 1
		// becomes January 1, 2001. Digits in the pattern are not pattern letters and are copied as
		// they are, so 1990, 3, 7 is sent as "19900307000000".
		reqObj.birthDate = new SimpleDateFormat("yyyyMMdd000000")
				.format(new GregorianCalendar(year, month - 1, day).getTime());

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportGameUserData(String, HSPReportGameUserDataCB)} 호출 결과에 대한 Callback
	 * Interface 객체.<br>
	 */
	public static interface HSPReportGameUserDataCB {
		/**
		 * 게임 유저 정보를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result 서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 게임별 유저 정보를 서버에 보고합니다.
	 * <p>
	 * The callback methods of the HSPReportGameUserDataCB will be called within the context of a Looper thread.
	 * </p>
	 *
	 * @param gameUserData 게임 별 유저 데이터(JSON)
	 * @param cb 프로필 게임 별 유저 데이터(JSON) 정보 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportGameUserDataCB
	 */
	public void reportGameUserData(final String gameUserData,
			final HSPReportGameUserDataCB cb) {
		Log.i(TAG, "reportGameUserData(gameUserData=" + gameUserData + ")");
		
		// Unlike most setters here, this one has no service-domain check.
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetGameUserData ansSetGameUserData = new AnsSetGameUserData();
					MashupMessageUtil.load(ansSetGameUserData, resData);
					if (ansSetGameUserData.header.status == 0) {
						// update cache
						if (mDetailedProfile != null) {
							mDetailedProfile.mGameUserData = gameUserData;
						}
						updateMyDetailedProfileData();
						

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileGameUserDataChange(gameUserData);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetGameUserData.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetGameUserData reqObj = new ReqSetGameUserData();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		// The data is stored per game, so the current game number is sent along with the member.
		reqObj.gameNo = HSPCore.getInstance().getGameNo();
		reqObj.gameUserData = gameUserData;

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportGender(com.ixrorio.hsp.HSPDetailedProfile.HSPGender, HSPMyProfile.HSPReportGenderCB)} 호출
	 * 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPReportGenderCB {
		/**
		 * MyProfile의 상세 정보 중 성별을 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 해당 성별 값을 보고합니다.
	 * <p>
	 * The callback methods of the HSPReportGenderCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param gender 성별 값
	 * @param cb 프로필 성별 값 정보 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportGenderCB
	 */
	public void reportGender(final HSPDetailedProfile.HSPGender gender,
			final HSPReportGenderCB cb) {
		// gender must be non-null, because it is dereferenced here before any other step.
		Log.i(TAG, "reportGender(gender=" + gender.getValue() + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetGender ansSetGender = new AnsSetGender();
					MashupMessageUtil.load(ansSetGender, resData);
					if (ansSetGender.header.status == 0) {
						// update cache
						if (mDetailedProfile != null) {
							mDetailedProfile.mGender = gender;
						}
						updateMyDetailedProfileData();

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileGenderChange(gender);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetGender.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetGender reqObj = new ReqSetGender();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.gender = gender.getValue();
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportIdpID(com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode, String, HSPMyProfile.HSPReportIdpIDCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPReportIdpIDCB {
		/**
		 * MyProfile의 IDP(ID Provider)의 ID Expose 정보를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 해당 IDP 코드의 idpID를 보고합니다.
	 * <p>
	 * The callback methods of the HSPReportIdpIDCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param code IDP 코드
	 * @param idpId IDP 코드에 해당하는 ID
	 * @param cb 프로필 idpId정보 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportIdpIDCB
	 */
	public void reportIdpID(final HSPDetailedProfile.HSPIDPCode code,
			final String idpId, final HSPReportIdpIDCB cb) {
		// code must be non-null, because its name is read for the log before any other step.
		Log.i(TAG, "reportIdpID(idpCode=" + code.getName() + ",id=" + idpId
				+ ")");
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetIdpId ansSetIdpId = new AnsSetIdpId();
					MashupMessageUtil.load(ansSetIdpId, resData);
					if (ansSetIdpId.header.status == 0) {

						if (mDetailedProfile != null) {
							if (mDetailedProfile.mIDPInfoMap == null) {
								mDetailedProfile.mIDPInfoMap = new HashMap();
							}
							HSPDetailedProfile.HSPIDPInfo value = (HSPDetailedProfile.HSPIDPInfo) mDetailedProfile.mIDPInfoMap
									.get(code);
							if (value != null) {
								value.mIDPID = idpId;

								mDetailedProfile.mIDPInfoMap.put(code, value);
							} else {
								value = new HSPDetailedProfile.HSPIDPInfo();

								value.mCode = code;
								value.mIDPID = idpId;
								// A newly created entry defaults to exposed.
								value.mExposeID = true;
								mDetailedProfile.mIDPInfoMap.put(code, value);
							}
						}
						
						// Runs even without a detailed profile; in that case updateIdpInfoData
						// returns without caching.
						updateIdpInfoData(code);

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileIdpIDChange();
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetIdpId.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetIdpId reqObj = new ReqSetIdpId();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.idpCode = code.getName();
		reqObj.idpId = idpId;

		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportNickname(String, HSPMyProfile.HSPReportNicknameCB)} 호출
	 * 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPReportNicknameCB {
		/**
		 * MyProfile상에 닉네임 정보를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 현재 접속하는 게임의 닉네임정보를 갱신합니다.
	 * <p>
	 * The callback methods of the HSPReportNicknameCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param nickname 게임별 닉네임
	 * @param cb 프로필 상에 게임별 닉네임 정보 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportNicknameCB
	 */
	public void reportNickname(final String nickname,
			final HSPReportNicknameCB cb) {
		Log.i(TAG, "reportNickname(nickname=" + nickname + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetNickname ansSetNickname = new AnsSetNickname();
					MashupMessageUtil.load(ansSetNickname, resData);
					if (ansSetNickname.header.status == 0) {
						// update cache
						sInstance.mNickname = nickname;
						updateMyProfileData();

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {
									listener.onMyProfileNicknameChange(nickname);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetNickname.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetNickname reqObj = new ReqSetNickname();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.nickname = nickname;
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportPhoneNo(int, HSPMyProfile.HSPReportPhoneNoCB)} 호출 결과에 대한
	 * Callback Interface 객체.<br>
	 */
	public static interface HSPReportPhoneNoCB {
		/**
		 * MyProfile 기본 정보에 전화번호를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 문자 인증번호 값을 보내 프로필 상에 전화번호 정보를 갱신합니다.
	 * <p>
	 * The callback methods of the HSPReportPhoneNoCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param certificationNo 문자 인증번호
	 * @param cb 프로필 상에 전화번호 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportPhoneNoCB
	 */
	public void reportPhoneNo(final int certificationNo,
			final HSPReportPhoneNoCB cb) {
		Log.i(TAG, "reportPhoneNo(certificationNo=" + certificationNo + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}

			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetPhoneNo ansSetPhoneNo = new AnsSetPhoneNo();
					MashupMessageUtil.load(ansSetPhoneNo, resData);
					if (ansSetPhoneNo.header.status == 0) {
						// The reply carries the phone number in the same masked numeric form used
						// by requests, and it is unmasked before being stored.
						String phoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(ansSetPhoneNo.phoneNo));

						mPhoneNo = phoneNo;
						// The detailed-profile cache is written only when a detailed profile
						// exists, as in the cache update the other setters call.
						if (mDetailedProfile != null) {
							mDetailedProfile.mPhoneNo = phoneNo;
							updateMyDetailedProfileData();
						}

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {	
									listener.onMyProfilePhoneNoChange(phoneNo);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetPhoneNo.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetPhoneNo reqObj = new ReqSetPhoneNo();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.certificationNo = certificationNo;
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#reportTodayWords(String, HSPMyProfile.HSPReportTodayWordsCB)} 호출 결과에
	 * 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPReportTodayWordsCB {
		/**
		 * MyProfile 상세 정보 중 한마디 정보를 서버에 보고 요청한 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 오늘의 단어 문구를 서버에 보고합니다.
	 * <p>
	 * The callback methods of the HSPReportTodayWordsCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param todayWord 오늘의 단어
	 * @param cb 오늘의 단어 문구 보고에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPReportTodayWordsCB
	 */
	public void reportTodayWords(final String todayWord,
			final HSPReportTodayWordsCB cb) {
		Log.i(TAG, "reportTodayWords(todayWords=" + todayWord + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}
			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSetTodayWord ansSetTodayWord = new AnsSetTodayWord();
					MashupMessageUtil.load(ansSetTodayWord, resData);
					if (ansSetTodayWord.header.status == 0) {
						// update cache
						if (mDetailedProfile != null) {
							mDetailedProfile.mTodayWords = todayWord;
						}
						updateMyDetailedProfileData();

						if (cb != null) {
							cb.onReport(result);
						}

						synchronized (sChangeMyProfileListenerSet) {
							Set eventSnapShot = new LinkedHashSet();
							eventSnapShot.addAll(sChangeMyProfileListenerSet);

							Iterator iter = eventSnapShot.iterator();
							while (iter.hasNext()) {
								HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter
										.next();
								try {	
									listener.onMyProfileTodayWordsChange(todayWord);
								} catch (Exception e) {
									Log.e(TAG, e.toString(), e);
								}
							}
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSetTodayWord.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSetTodayWord reqObj = new ReqSetTodayWord();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.todayWord = todayWord;
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * {@link HSPMyProfile#requestCertificationNo(String, HSPMyProfile.HSPRequestCertificationNoCB)}
	 * 호출 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPRequestCertificationNoCB {
		/**
		 * MyProfile상에 전화번호 보고를 위한 문자(SMS) 인증번호 발송 요청을 서버에 보고 한 후 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onReport(HSPResult result);
	}

	/**
	 * 입력 핸드폰 번호로 SMS(인증번호)를 전달합니다.
	 * <p>
	 * The callback methods of the HSPRequestCertificationNoCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param phoneNo 핸드폰 번호
	 * @param cb 핸드폰 번호로 SMS(인증번호)를 전달 요청에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPRequestCertificationNoCB
	 */
	public void requestCertificationNo(final String phoneNo,
			final HSPRequestCertificationNoCB cb) {
		Log.i(TAG, "requestCertificationNo(phoneNo=" + phoneNo + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}
			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSendCertNoSms ansSendCertNoSms = new AnsSendCertNoSms();
					MashupMessageUtil.load(ansSendCertNoSms, resData);
					// Only the outcome is reported. No profile field changes until reportPhoneNo
					// succeeds.
					if (ansSendCertNoSms.header.status == 0) {
						if (cb != null) {
							cb.onReport(result);
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSendCertNoSms.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSendCertNoSms reqObj = new ReqSendCertNoSms();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		// The number travels masked, as the decimal string of an int. The carrier name and OS
		// version are read from the device.
		reqObj.phoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
		reqObj.telecom = NetworkUtil.getNetworkOperatorName();
		reqObj.osNo = 2;
		reqObj.osVer = Build.VERSION.RELEASE;
		
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * 입력 핸드폰 번호와 이메일 주소로 인증번호 발송을 서버에 요청합니다.
	 * <p>
	 * The callback methods of the HSPRequestCertificationNoCB will be called within the context of a Looper thread.
	 * </p>
	 * 
	 * @param phoneNo 핸드폰 번호
	 * @param email 인증번호를 전송받을 이메일 주소
	 * @param cb 인증번호 발송 요청에 대한 callback 메서드를 갖는 callback 객체
	 * @see HSPRequestCertificationNoCB
	 */
	public void requestCertificationNo(final String phoneNo, final String email,
			final HSPRequestCertificationNoCB cb) {
		Log.i(TAG, "requestCertificationNo(phoneNo=" + phoneNo + ",email="
				+ email + ")");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : "
								+ HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult(
								"SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onReport(result);
					}
				});
			}
			return;
		}

		HSPUiResHandler resHandler = new HSPUiResHandler() {
			public void onReceive(Object req, HSPResult result, byte[] resData) {
				if (result.isSuccess()) {
					AnsSendCertNoSms ansSendCertNoSms = new AnsSendCertNoSms();
					MashupMessageUtil.load(ansSendCertNoSms, resData);
					if (ansSendCertNoSms.header.status == 0) {
						if (cb != null) {
							cb.onReport(result);
						}
					} else {
						if (cb != null) {
							cb.onReport(HSPResult.getResult("MASHUP",
									ansSendCertNoSms.header.status));
						}
					}
				} else {
					if (cb != null) {
						cb.onReport(result);
					}
				}
			}
		}; // end of anonymous class HSPUiResHandler

		ReqSendCertNoSms reqObj = new ReqSendCertNoSms();
		MashupMessageUtil.makeHeader(reqObj.header);
		reqObj.memberNo = HSPCore.getInstance().getMemberNo();
		reqObj.phoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
		reqObj.telecom = NetworkUtil.getNetworkOperatorName();
		// Same as the SMS-only request, except that the email address is also sent.
		reqObj.cmail = email;
		reqObj.osNo = 2;
		reqObj.osVer = Build.VERSION.RELEASE;
		MashupMessageUtil.request(reqObj, resHandler);
	}

	/**
	 * (For debugging) HSPMyProfile 정보를 문자열 형태로 반환합니다.
	 */
	public String toString() {
		return "HSPMyProfile [IxrorioID=" + mIxrorioID + ", UseAddressBook="
				+ mUseAddressBook + ", PhoneNo=" + mPhoneNo + "]"
				+ super.toString();
	}

	/**
	 * 프로필 이미지를 서버에 업로드합니다.
	 * 
	 */
	public void uploadProfileImage(final Bitmap bitmap, final HSPUploadProfileImageCB cb) {
		Log.i(TAG, "uploadProfileImage()");
		
		if (!HSPServiceDomain.HSPServiceDomainPermission.editProfile()) {
			if (cb != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						String errorMsg = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
						HSPResult result = HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMsg);
						cb.onUpload(result);
					}
				});
			}
			return;
		}

		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			public void onReceive(Object req, HSPResult result, int httpStatusCode, Object responseObj) {
				// On success the caller is answered first, and then listeners receive the same
				// bitmap that was uploaded.
				if (result.isSuccess()) {
					if (cb != null) {
						cb.onUpload(result);
					}

					synchronized (sChangeMyProfileListenerSet) {
						Set eventSnapShot = new LinkedHashSet();
						eventSnapShot.addAll(sChangeMyProfileListenerSet);

						Iterator iter = eventSnapShot.iterator();
						while (iter.hasNext()) {
							HSPChangeMyProfileListener listener = (HSPChangeMyProfileListener) iter.next();
							try {
								listener.onMyProfileImageChange(bitmap);
							} catch (Exception e) {
								Log.e(TAG, e.toString(), e);
							}
						}
					}
				} else {
					if (cb != null) {
						cb.onUpload(result);
					}
				}
			}
		}; // end of anonymous class HSPUiHttpResHandler

		HSPImageService.uploadUserPhoto(mMemberNo, 1, bitmap, resHandler);

		// This runs right after the upload request is queued, not when the reply arrives.
		// mReserved therefore holds the new photo URLs before the server has answered, whatever
		// that answer is. If mReserved parses to JSON that is not an object, it is kept as that
		// value's serialized text. If it cannot be parsed at all, or is null, String.valueOf turns
		// it into the text "null".
		if (!HSPServiceDomain.HSPServiceDomainPermission.useIxrorioProfileImage()) {
			Log.d(TAG, sInstance.mReserved);
			Object jsonObj = JSONValue.parse(sInstance.mReserved);
			if (jsonObj instanceof JSONObject) {
				((JSONObject) jsonObj).put("thm", HSPImageService.getUserPhotoUrl(mMemberNo, 1, true));
				((JSONObject) jsonObj).put("pho", HSPImageService.getUserPhotoUrl(mMemberNo, 1, false));
			}
			sInstance.mReserved = String.valueOf(jsonObj);
			Log.d(TAG, sInstance.mReserved);
		}
	}

	/**
	 * 스트링으로 넘어 온 경로를 사용자의 프로필 이미지로 업로드 합니다.
	 * 
	 */
	public void uploadImageFromPath(String path, final HSPUploadProfileImageCB cb) {
		// This path has no permission check and no listener notification. cb must be non-null,
		// because it is called without a check. A null bitmap from a failed load is still passed
		// to the upload.
		Bitmap bitmap = loadImage(path);
		
		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			public void onReceive(Object req, HSPResult result,
					int httpStatusCode, Object responseObj) {
				cb.onUpload(result);
			}
		}; // end of anonymous class HSPUiHttpResHandler
		
		HSPImageService.uploadUserPhoto(mMemberNo, 1, bitmap, resHandler);
	}

	/**
	 * {@link HSPMyProfile#uploadProfileImage(android.graphics.Bitmap,HSPUploadProfileImageCB)} 호출
	 * 결과에 대한 Callback Interface 객체.<br>
	 */
	public static interface HSPUploadProfileImageCB {
		/**
		 * MyProfile상에 이미지 업로드를 위한 이미지(Bitmap) 업로드 요청을 서버에 보고 한 후 반응을 받습니다.
		 * 
		 * @param result
		 *            서버 요청 완료 결과
		 */
		void onUpload(HSPResult result);
	}

	/**
	 * 현재 My 프로필에 연결된 전화번호값의 주소록 사용 유무를 가져옵니다.
	 * 
	 * @return 주소록 사용 유무
	 */
	public boolean useAddressBook() {
		return mUseAddressBook;
	}
	
	
	/**
	 * Property names used as exposeCode values in ReqSetExposeOption.
	 */
	static class ExposeCode {
		private static final String GENDER = "gender";
		private static final String AGE = "age";
		private static final String ONLINE = "online";

		private ExposeCode() {
		}
	}
}
