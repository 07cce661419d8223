package com.ixrorio.hsp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.AuthPageUrlUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPVersion;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.view.ToastTermsView;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.contact.AddressBookPersonalInfo;
import com.ixrorio.hsp.util.contact.Contact;
import com.ixrorio.hsp.util.contact.ContactProvider;
import com.ixrorio.hsp.util.contact.ContactsWrapper;
import com.ixrorio.hsp.util.contact.ContactsWrapperImpl;
import com.ixrorio.hspls.api.AuthDataManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The HSPUtil class provides utility functions. <br>
 * 
 */
public final class HSPUtil {
	/**
	 * {@link HSPUtil#alertViewWithAgeRequirement} 검사 결과
	 */
	public static enum HSPAgeRequirement {
		/** 미성년자이며 부모 허락을 받지 못함 */
		HSP_KID_NOT_PERMITTED_BY_PARENTS(0), 
		/** 미성년자이나 부모님 동의로 사용 하는 경우 */
		HSP_KID_PERMITTED_BY_PARENTS(1),
		/** 성인유저 */
		HSP_ADULT(2), 
		/**
		 * 이전 {@link com.ixrorio.hsp.HSPUtil#alertViewWithAgeRequirement(Activity, HSPAlertViewWithAgeRequirementCB)}
		 * 에서 성인으로 판정했음. parameter로 넘어온 Activity를 무시하고 바로 callback이 호출됨. 
		 *  (callback의 result는 {@link HSPAgeRequirement#HSP_ALREADY_AUTHENTICATED_AS_ADULT})
		 */
		HSP_ALREADY_AUTHENTICATED_AS_ADULT(3);

		/**
		 * getVal equals the declaration order, 0 to 3, so reordering the constants changes the
		 * values reported.
		 */
		private int value;

		HSPAgeRequirement(int value) {
			this.value = value;
		}

		/**
		 * 값 가져오기
		 * 
		 * @return 값
		 */
		public int getVal() {
			return this.value;
		}
	}

	/**
	 * {@link HSPUtil#alertViewWithAgeRequirement} 검사 결과
	 */
	static enum CheckAdultResult {
		/** 미성년자이며 부모 허락을 받지 못함 */
		HSP_KID_NOT_PERMITTED_BY_PARENTS(0),
		/** 미성년자이나 부모님 동의로 사용 하는 경우 */
		HSP_KID_PERMITTED_BY_PARENTS(1),
		/** 성인유저 */
		HSP_ADULT(2),
		/**
		 * 이전 {@link com.ixrorio.hsp.HSPUtil#alertViewWithAgeRequirement(Activity, HSPAlertViewWithAgeRequirementCB)}
		 * 에서 성인으로 판정했음. parameter로 넘어온 Activity를 무시하고 바로 callback이 호출됨. 
		 *  (callback의 result는 {@link HSPAgeRequirement#HSP_ALREADY_AUTHENTICATED_AS_ADULT})
		 */
		HSP_ALREADY_AUTHENTICATED_AS_ADULT(3);

		/**
		 * Holds the same values, 0 to 3, as HSPAgeRequirement, so the two enums must stay in step.
		 */
		private int value;

		CheckAdultResult(int value) {
			this.value = value;
		}

		/**
		 * 값 가져오기
		 * 
		 * @return 값
		 */
		public int getVal() {
			return this.value;
		}
	}

	/**
	 * 해킹툴 검출 결과
	 */
	public class HSPHackingToolType {
		
		/**
		 * ROOTING, CHEATING, MOBIZEN and BLUESTACKS are single bits (1, 2, 4, 8) and can be
		 * combined with OR. AVD (22), ADB (50) and INTEGRITY (100) are not single bits. For
		 * example, 22 has the CHEATING and MOBIZEN bits set, so a mask test cannot tell them
		 * apart. ALL sets the low 16 bits.
		 */
		public static final int NONE = 0;
		
		/**
		 * 루팅 단말. bit(1 << 0)이 1로 설정됨.
		 */
		public static final int ROOTING = 1;
		
		/**
		 * 치팅 프로그램이 설치 bit(1 << 1)이 1로 설정됨.
		 */
		public static final int CHEATING = 1 << 1;
		
		/**
		 * 모비젠이 설치 bit(1 << 2)이 1로 설정됨.
		 */
		public static final int MOBIZEN = 1 << 2;
		
		/**
		 * 블루스택 설치 bit(1 << 3)이 1로 설정됨.
		 */
		public static final int BLUESTACKS = 1 << 3;
		
		/**
		 * AVD(Android Virtual Device) 설치
		 */
		public static final int AVD = 22;
		
		/**
		 * adb 포트 open
		 */
		public static final int ADB = 50;
		
		/**
		 * 무결성 위변조
		 */
		public static final int INTEGRITY = 100;
		
		/**
		 * 모든 항목
		 */
		public static final int ALL = 0xFFFF;
	}

	/**
	 * Toast 성인 인증 갱신 URL 종류
	 */
	public static enum HSPUserAuthValidType {
		/** 성인/미성년 인증 갱신 */
		HSP_TOAST_REAUTH_PAYMENT_TYPE(0),		
		/** 갱신 페이지 오픈 */
		HSP_TOAST_REAUTH_TYPE(1);

		/**
		 * toastUserAuthValidUrl compares types by this value, so the two values must stay
		 * distinct.
		 */
		int value;

		HSPUserAuthValidType(int value) {
			this.value = value;
		}

		/**
		 * 값 가져오기
		 * 
		 * @return 값
		 */
		public int getVal() {
			return this.value;
		}
	}

	/**
	 * HSP Joga 결과
	 */
	public static enum HSPJogaResult {
		/** 조아 동의 함 */
		HSP_JOGA_AGREE(0),
		/** 조아 동의 하지 않음 */
		HSP_JOGA_CANCELED(1),
		/** 이미 조아 동의한 사용자로 동의화면을 보여 주지 않음 */
		HSP_JOGA_ALREADY_AGREED(2);

		/**
		 * getVal equals the declaration order, 0 to 2.
		 */
		private int value;

		HSPJogaResult(int value) {
			this.value = value;
		}

		/**
		 * 값 가져오기
		 * 
		 * @return 값
		 */
		public int getVal() {
			return this.value;
		}
	}

	private static final String TAG = "HSPUtil";
	/** Push 알림을 받은 후 Activity 실행 여부 구분을 위한 key */
	public static final String IS_RUN_FROM_PUSH = "isRunFromPush";

	/**
	 * HSPUtil 생성자<br>
	 * 
	 */
	private HSPUtil() {
	}

	/**
	 * J Privacy 약관 동의 결과 콜백 인터페이스
	 */
	public interface HSPJogaWebViewCB {
		void onResult(HSPJogaResult result);
	}

	/**
	 * 주소록 정보 조회 결과 콜백 인터페이스
	 */
	public interface HSPAddressBookInfoCB {
		/**
		 * 요청 결과를 담은 콜백 함수
		 * 
		 * @param resultList
		 *            {@link AddressBookPersonalInfo} list
		 * @param result
		 *            결과 정보
		 */
		@SuppressWarnings("unchecked")
		void onReceive(List resultList, HSPResult result);
	}

	/**
	 * 성인 여부 확인 결과 콜백 인터페이스
	 */
	public interface HSPAlertViewWithAgeRequirementCB {
		/**
		 * 요청 결과를 담은 콜백 함수
		 * 
		 * @param result
		 *            {@link HSPAgeRequirement} 결과 정보
		 */
		void onCheckResult(HSPAgeRequirement result);
	}

	/**
	 * Toast Terms API 호출 결과 콜백 인터페이스
	 */
	public interface HSPAlertViewWithToastTermsCB {
		/**
		 * Toast terms 결과를 담은 콜백 함수
		 * 
		 * @param toastUser
		 *            토스트 약관 확인 결과
		 */
		void onCheckResult(Boolean toastUser);
	}

	/**
	 * Ixrorio Check 결과 콜백 인터페이스
	 */
	public interface HSPIxrorioCheckUserAuthValidCB {
		/**
		 * Ixrorio Check 결과를 담은 콜백 함수
		 * 
		 * @param result
		 *            {@link HSPResult} 결과 정보
		 * @param lastAuthDate
		 *            마지막 성인인증 날짜
		 * @param authTarget
		 *            성인 인증 대상자 인가?
		 */
		void onCheckResult(HSPResult result,String lastAuthDate, boolean authTarget);
	}

	/**
	 * Toast Check 결과 콜백 인터페이스
	 */
	public interface HSPToastCheckUserAuthValidCB {
		/**
		 * Toast Check 결과를 담은 콜백 함수
		 * 
		 * @param result
		 *            {@link HSPResult} 결과 정보
		 * @param finalCertifDate
		 *            마지막 성인/미성년 인증 날짜
		 * @param certifTarget
		 *            성인 인증 대상자 인가?
		 */
		void onCheckResult(HSPResult result,String finalCertifDate, boolean certifTarget);
	}

	/**
	 * 이미지 다운로드 API 호출 결과 콜백 인터페이스
	 */
	public interface HSPDownloadImageCB {
		/**
		 * 요청 결과를 담은 콜백 함수
		 * 
		 * @param resultImage
		 *            결과 이미지
		 * @param result
		 *            결과 정보
		 */
		void onImageDownload(Bitmap resultImage, HSPResult result);
	}

	/**
	 * 성인 여부를 묻는 확인 창을 띄우고 결과를 callback으로 전달한다.
	 * 이전에 성인으로 판정된 경우 창을 띄우지 않고 바로 callback을 호출한다.
	 * 
	 * @param activity
	 *            확인 창을 띄울 activity
	 * @param cb
	 *            {@link HSPAlertViewWithAgeRequirementCB} of callback interface<br>
	 *            {@link HSPAlertViewWithAgeRequirementCB#onCheckResult(HSPAgeRequirement)}
	 */
	public static void alertViewWithAgeRequirement(Activity activity,
			HSPAlertViewWithAgeRequirementCB cb) {

		Log.i(TAG, "alertViewWithAgeRequirement()");
		SharedPreferences sharedPreferences = PreferenceUtil
				.getPreferencesWithGameNo();
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		final HSPAlertViewWithAgeRequirementCB callback = cb;

		boolean isAdult = sharedPreferences.getBoolean(
				"HSP_ALREADY_AUTHENTICATED_AS_ADULT", false);

		// Once an adult answer is cached, the activity is not used and no dialog is shown.
		if (isAdult == true) {
			// adult
			callback.onCheckResult(HSPAgeRequirement.HSP_ALREADY_AUTHENTICATED_AS_ADULT);
			return;
		}

		AlertDialog.Builder alertBuilder;
		// The constructor that takes a theme exists only from HONEYCOMB on. Older devices use the
		// default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertBuilder = new AlertDialog.Builder(activity,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else {
			alertBuilder = new AlertDialog.Builder(activity);
		}

		final AlertDialog.Builder builder = alertBuilder;
		// The dialog cannot be cancelled, so the callback is only reached through one of the two
		// buttons.
		builder.setCancelable(false);
		builder.setMessage(ResourceUtil.getString("hsp.auth.check.adult"));

		// Minor: ask again for parental permission.
		builder.setPositiveButton(
				ResourceUtil.getString("hsp.auth.check.adult.ok"),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The first dialog's "ok" button means the user is a minor. The adult flag
						// is cached as false, and the same builder is shown again with replacement
						// buttons asking about parental permission.
						if (editor != null) { // cache
							editor.putBoolean(
									"HSP_ALREADY_AUTHENTICATED_AS_ADULT", false);
							editor.commit();
						}

						builder.setMessage(ResourceUtil
								.getString("hsp.auth.check.adult.permit"));
						builder.setPositiveButton(
								ResourceUtil.getString("hsp.auth.check.adult.ok"),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										callback.onCheckResult(HSPAgeRequirement.HSP_KID_PERMITTED_BY_PARENTS);
									}

								});

						builder.setNegativeButton(
								ResourceUtil.getString("hsp.auth.check.adult.no"),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										callback.onCheckResult(HSPAgeRequirement.HSP_KID_NOT_PERMITTED_BY_PARENTS);

									}
								});
						UiThreadUtil.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								builder.show();
							}

						});

					}

				});

		// Adult: report it and remember the result.
		builder.setNegativeButton(
				ResourceUtil.getString("hsp.auth.check.adult.no"),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						callback.onCheckResult(HSPAgeRequirement.HSP_ADULT);
						if (editor != null) { // cache
							editor.putBoolean(
									"HSP_ALREADY_AUTHENTICATED_AS_ADULT", true);
							editor.commit();
						}

					}
				});
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				builder.show();
			}

		});

	}
	
	/**
	 * 토스트 약관 동의 여부를 확인하는 함수.<br>
	 * USIM 이 없거나 한국이 아닌 경우에는 바로 true 를 전달하고,
	 * 그 외에는 토스트 약관 화면을 띄운 후 그 결과를 전달합니다.
	 * 
	 * @param activity
	 *            호출한 activity
	 * @param callback
	 *            {@link HSPAlertViewWithToastTermsCB} 콜백 함수 : 토스트 약관에 대한 결과 값을 받음
	 */

	public static void alertViewWithToastTerms(final Activity activity,
			HSPAlertViewWithToastTermsCB callback) {

		Log.i(TAG, "alertViewWithToastTerms()");

		// USIM 정보가 존재 하는지 체크.
		String simCountry = LocaleUtil.getSimCountry();
		// Without SIM country information, the terms are treated as accepted.
		if (TextUtils.isEmpty(simCountry)) {
			// USIM 정보가 없음. Toast code 는 패스
			Log.i(TAG, "there is no usim");
			callback.onCheckResult(true);
			return;
		}

		// KOREA CHECK
		if (!"KR".equalsIgnoreCase(LocaleUtil.getCountry().toUpperCase())) {
			Log.i(TAG, "there is not korea usim");
			callback.onCheckResult(true);
			return;
		}

		final HSPAlertViewWithToastTermsCB resultCb = callback;

		HSPCore.getInstance().getServiceProperties()
				.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

					@Override
					public void onServicePropertiesLoad(HSPResult result) {
						if (!result.isSuccess()) {
							Log.d(TAG, "there is error with getting LNC Info");
							resultCb.onCheckResult(false);
							return;
						}

						// HSPServiceDomain 이 ObdaNo 이 아니면 안됨 !!!!
						if (!HSPServiceDomain.isObdaNo()) {
							Log.d(TAG, "it is for only ObdaNo");
							return;
						}

						// webview toast terms url start
						final HSPUiUri uriBase = HSPUiFactory
								.getUiUri("supports.terms.alert.view");
						uriBase.setParameter("_gnbShow", "false");
						uriBase.setParameter("_closecurrentview", "true");
						uriBase.setParameter("_topbarShow", "false");
						HSPUiLauncher.getInstance().launch(uriBase);

						ViewEventManager
								.addCloseViewEventListener(new ViewEventManager.CloseViewEventListener() {
									@Override
									public void onCloseView(HSPUiUri uri) {
										// Only the terms view opened here, or a close with no uri,
										// ends the wait. The listener removes itself, so it
										// handles exactly one close.
										if (uri == null || uri == uriBase) {
											Log.d(TAG,
													"CloseViewEvent.onCloseView: "
															+ uri);
											ViewEventManager
													.removeCloseViewEventListener(this);

											// if it is empty , change the
											// return value
											Object bundleObj = null;
											// No stored return value counts as a refusal (false).
											// A stored value is removed after it is read, so a
											// later call cannot see a stale answer.
											if ((bundleObj = AppBundle
													.getBundle(ToastTermsView.RETURN_PARAM)) == null) {
												UiThreadUtil
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																resultCb.onCheckResult(false);
															}
														});
											} else {
												// The bundle value must be a Boolean, otherwise this
												// cast throws.
												boolean bResult = (Boolean) bundleObj;
												AppBundle
														.removeBundle(ToastTermsView.RETURN_PARAM);
												if (bResult) {
													UiThreadUtil
															.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	resultCb.onCheckResult(true);
																}
															});
												} else {
													UiThreadUtil
															.runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	resultCb.onCheckResult(false);
																}
															});
												}
											}
										}
									}
								});
					}
				});

		return;
	}

	/**
	 * 하겜 계정 성인 인증 검사 함수
	 * 
	 * @param cb
	 * {@link HSPIxrorioCheckUserAuthValidCB}
	 *            콜백 함수 : 하겜 인증 결과가 나오면 HSPResult 와 함께 인증 날짜와 인증대상자 정보가 넘어옴.
	 */
	public static void checkIxrorioUserAuthValid(
			HSPIxrorioCheckUserAuthValidCB cb) {

		Log.i(TAG, "checkIxrorioUserAuthValid() :  ");
		final HSPIxrorioCheckUserAuthValidCB resultCb = cb;

		// LaunchMap이 null 이면 로그인 부터 해야 함.
		if (LncInfoManager.getLaunchingInfoMap() == null) {
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"you must login before this action"),"",false);
			return;
		}
		// checkURL 이 없는 게임은 알수 없는 Domain 임. 함수 호출에 대해서 처리하지 않는다.
		if (LncInfoManager.getCheckAuthUrl() == null || StringUtil.isEmpty(LncInfoManager.getCheckAuthUrl())) {
			Log.d(TAG,
					"getCheckAuthUrl is null ");
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"we don't allow you use this api in this domain"),"",false);
			return;

		}
		// HSPServiceDomain 이 Ixrorio 이 아니면 안됨 !!!!
		// Ixrorio 이 아니더라도 NeGame 에서 ixrorio IDP 로 로그인한 경우는 포함한다.
		boolean isSupportedDomain = HSPServiceDomain.isIxrorio();
		if (!isSupportedDomain) {
			isSupportedDomain = (HSPServiceDomain.isNeGame() && HSPServiceDomain
					.isIdpLogin("ixrorio"));
		}
		if (!isSupportedDomain) {
			Log.d(TAG, "the Domain is not supported : "
					+ HSPServiceDomain.getServiceDomain());
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"we don't allow you use this api in this domain"),"",false);
			return;
		}

		if (StringUtil.isEmpty(HSPCore.getInstance().getMemberID())) {
			Log.d(TAG, "getMemberID is null");
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_INVALID_USING_API,
					"we don't allow you use this api because you don't have ixrorio ID"),"",false);
			return;
		}
		// REST API Call
		DialogManager.showProgressDialog();
		HSPThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				// HTTP Header Content
				HttpUtil.HttpResult httpRet = null;
				List headerList = new ArrayList();
				headerList.add(new BasicNameValuePair("Accept-Encoding",
						"gzip, compress"));

				try {
					httpRet = HttpUtil.queryRESTUrlWithGET(
							LncInfoManager.getCheckAuthUrl() + "?memberId="
									+ HSPCore.getInstance().getMemberID(),
							headerList, HttpUtil.ResponseType.STRING);
				} catch (Exception e1) {
					Log.d(TAG, "there is something network error");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(
							HSPResult.getResult(
									"HSPSERVICE",
									HSPResultCode.HSP_RESULT_CODE_TIMEOUT,
									"there is something network error"),"",false);
					return;
				}

				// NOTE:Judge http return value....
				if (httpRet == null
						|| httpRet.getStatusCode() != HttpStatus.SC_OK) {
					Log.d(TAG, "there is something network error");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(
							HSPResult.getResult(
									"HSPSERVICE",
									HSPResultCode.HSP_RESULT_CODE_TIMEOUT,
									"there is something network error"),"",false);
					return;
				}
				String responseJsonData = (String) httpRet.getContent();

				// 정상적인 JSON 값이 아니면 오류 처리
				if (responseJsonData.indexOf("{") < 0) {
					Log.d(TAG, "there is no Data");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(HSPResult.getResult(
							"HSPSERVICE",
							HSPResultCode.HSP_RESULT_CODE_JSON_PARSING, "there is no Data"),"",false);
					return;
				}

				// 정상값만 추출
				int jsonEnd = responseJsonData.lastIndexOf("}");
				String extractedJsonData = (String) responseJsonData
						.subSequence(responseJsonData.indexOf("{"),
								jsonEnd < responseJsonData.indexOf("{") ? responseJsonData.length() : jsonEnd + 1);
				Log.d(TAG, "getAuth result: " + responseJsonData);
				final String deJsonData = extractedJsonData;

				UiThreadUtil.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject jsonData = null;
						try {
							jsonData = new JSONObject(deJsonData);

							// 하겜 성인 IDP 는 status 로 영역을 체크한다.
							int statusCode = jsonData.getInt("statusCode");
							String lastAuthDate = "";
							boolean authTarget = false;
							// statusCode 0 is success. Any other code is passed through with
							// statusMsg as the result.
							if(statusCode == 0){	// 하겜 계정 성인 인증 성공
								try{
									// lastAuthDt is optional and becomes "" when missing.
									// isAuthTarget is required. If it is missing, the outer catch
									// reports 4103.
									lastAuthDate = jsonData.getString("lastAuthDt");
									if(lastAuthDate == null){
										lastAuthDate = "";
									}
								}catch(Exception e){}
								authTarget = "Y".equalsIgnoreCase(jsonData.getString("isAuthTarget"));// 하겜 계정 성인 대상자 정보를얻는다.
								resultCb.onCheckResult(HSPResult.getSuccessResult("HSPSERVICE"), lastAuthDate, authTarget);
							}else{
								String statusMsg = jsonData.getString("statusMsg");
								resultCb.onCheckResult(HSPResult.getResult(
										"HSPSERVICE",statusCode,
										statusMsg),"",false);
														
							}
						} catch (Exception e) {
							// 데이터 처리시 오류가 발생한 경우
							Log.e(TAG, "json error : " + e.getMessage());
							// Any missing field or malformed JSON ends here with 4103.
							resultCb.onCheckResult(
									HSPResult.getResult(
											"HSPSERVICE",
											HSPResultCode.HSP_RESULT_CODE_JSON_PARSING,
											"there is no Data"),"",false);
						}
					}
				});

				// This runs right after posting the parse to the UI thread, so the dialog may
				// close before the callback runs.
				DialogManager.closeAllProgressDialog();

			}
		});
	}

	/**
	 * 성인,미성년 인증 검사 함수
	 * 
	 * @param cb
	 * {@link HSPToastCheckUserAuthValidCB}
	 *            콜백 함수 : Toast 인증 결과가 나오면 HSPResult 와 함께 최종 인증 날짜와 인증대상자 정보가
	 *            넘어옴.
	 */
	public static void checkToastUserAuthValid(HSPToastCheckUserAuthValidCB cb) {

		Log.i(TAG, "checkToastUserAuthValid() :  ");
		final HSPToastCheckUserAuthValidCB resultCb = cb;

		// LaunchMap이 null 이면 로그인 부터 해야 함.
		if (LncInfoManager.getLaunchingInfoMap() == null) {
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"you must log in before this action"),"",false);
			return;
		}
		// checkURL 이 없는 게임은 알수 없는 Domain 임. 함수 호출에 대해서 처리하지 않는다.
		if (LncInfoManager.getCheckAuthUrl() == null || StringUtil.isEmpty(LncInfoManager.getCheckAuthUrl())) {
			Log.d(TAG,
					"getCheckAuthUrl is null ");
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"we don't allow you use this api in this domain"),"",false);
			return;

		}
		// HSPServiceDomain 이 ObdaNo 이 아니면 안됨 !!!!
		if (!HSPServiceDomain.isObdaNo()) {
			Log.d(TAG, "the Domain is not supported : "
					+ HSPServiceDomain.getServiceDomain());
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN,
					"we don't allow you use this api in this domain"),"",false);
			return;
		}

		// 현재 사용자가 memberID 가 없는 사용자라면 , toast 사용자인 경우다. 즉 toast 유저이고 멤버 아이디가
		// 없다면 로그인도 못했기
		// 때문에, 이 api 를 사용할 수 없다.
		if (StringUtil.isEmpty(HSPCore.getInstance().getMemberID())) {
			Log.d(TAG, "getMemberID is null");
			resultCb.onCheckResult(HSPResult.getResult(
					"HSPSERVICE",
					HSPResultCode.HSP_RESULT_CODE_INVALID_USING_API,
					"we don't allow you use this api because you don't have been logged in obdano"),"",false);
			return;
		}

		// REST API Call
		DialogManager.showProgressDialog();
		HSPThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				// HTTP Header Content
				HttpUtil.HttpResult httpRet = null;
				List headerList = new ArrayList();
				headerList.add(new BasicNameValuePair("Accept-Encoding",
						"gzip, compress"));

				try {
					httpRet = HttpUtil.queryRESTUrlWithGET(
							LncInfoManager.getCheckAuthUrl() + "?idNo="
									+ HSPCore.getInstance().getMemberID(),
							headerList, HttpUtil.ResponseType.STRING);
				} catch (Exception e1) {
					Log.d(TAG, "there is something network error");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(
							HSPResult.getResult(
									"HSPSERVICE",
									HSPResultCode.HSP_RESULT_CODE_TIMEOUT,
									"there is something network error"),"",false);
					return;
				}

				// NOTE:Judge http return value....
				if (httpRet == null
						|| httpRet.getStatusCode() != HttpStatus.SC_OK) {
					Log.d(TAG, "there is something network error");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(
							HSPResult.getResult(
									"HSPSERVICE",
									HSPResultCode.HSP_RESULT_CODE_TIMEOUT,
									"there is something network error"),"",false);
					return;
				}
				String responseJsonData = (String) httpRet.getContent();

				// 정상적인 JSON 값이 아니면 오류 처리
				if (responseJsonData.indexOf("{") < 0) {
					Log.d(TAG, "there is no Data");
					DialogManager.closeAllProgressDialog();
					resultCb.onCheckResult(HSPResult.getResult(
							"HSPSERVICE",
							HSPResultCode.HSP_RESULT_CODE_JSON_PARSING, "there is no Data"),"",false);
					return;
				}

				// Unlike the Ixrorio check, the whole body is parsed without trimming.
				final String deJsonData = responseJsonData;

				UiThreadUtil.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						JSONObject jsonData = null;
						try {
							Log.i(TAG, "responseJson : " + deJsonData);
							jsonData = new JSONObject(deJsonData);
							// 토스트 성인 인증 여부의 resultCode 확인 (0 : 성공)
							JSONObject jsonHeader = null;
							// The result code is read from header.resultCode and must be an
							// Integer, otherwise the cast throws into the catch below.
							jsonHeader = (JSONObject) jsonData.get("header");

							int statusCode = (Integer) jsonHeader
									.get("resultCode");
							if (statusCode == 0) {

								String finalCertifDate = "";

								try {
									// finalCertifDate is optional and becomes "" when missing.
									// certifTargetYn is required. Only "Y", in any letter case,
									// gives true.
									finalCertifDate = jsonData.getString("finalCertifDate");
									if(finalCertifDate == null){
										finalCertifDate = "";
									}
								} catch (Exception e) {
								}

								// 토스트 성인/미성년 인증 정보를얻는다.
								boolean certifTarget = "Y".equalsIgnoreCase(jsonData
												.getString("certifTargetYn"));

								resultCb.onCheckResult(
										HSPResult
												.getSuccessResult("HSPSERVICE"),
										finalCertifDate, certifTarget);

							} else {
								// A non-zero resultCode is passed through with
								// header.resultMessage as the result.
								String message = (String) jsonHeader
										.get("resultMessage");

								resultCb.onCheckResult(HSPResult.getResult(
										"HSPSERVICE",
										statusCode,
										message),"",false);

								return;
							}

						} catch (Exception e) {
							// 데이터 처리시 오류가 발생한 경우
							Log.e(TAG, "json error : " + e.getMessage());
							// A JSON error includes the raw response body in the result message.
							resultCb.onCheckResult(
									HSPResult.getResult(
											"HSPSERVICE",
											HSPResultCode.HSP_RESULT_CODE_INVALID_ARGUMENT,
											"json data error" + deJsonData),"",false);
						}
					}
				});

				DialogManager.closeAllProgressDialog();

			}
		});

	}

	/**
	 * Downloads the image from the input URL.
	 * 
	 * @param url
	 *            Image URL
	 * @param cb
	 *            콜백 함수 : 이미지 데이터 다운로드 결과가 나오면 이미지 데이터와 함께 호출
	 */
	public static void downloadImage(String url, HSPDownloadImageCB cb) {
		Log.i(TAG, "downloadImage(url=" + url + ")");
		final HSPDownloadImageCB callback = cb;

		HSPImageService.downloadImage(url, new HSPUiHttpResHandler() {

			@Override
			public void onReceive(Object arg0, HSPResult result, int arg2,
					Object resultObj) {

				// A null callback is allowed, and the result is then dropped. On failure the
				// original code is kept under ICONSERVICE.
				if (callback != null) {

					if (result.isSuccess()) {
						callback.onImageDownload((Bitmap) resultObj,
								HSPResult.getSuccessResult("ICONSERVICE"));
					} else {
						callback.onImageDownload(
								null,
								HSPResult.getResult("ICONSERVICE",
										result.getCode()));
					}

				}
			}

		});

	}

	/**
	 * Returns the mobile carrier code. <br>
	 * If the carrier code is unavailable, may return a empty string.
	 * 
	 * @return Mobile carrier code string
	 */
	public static String getCarrierCode() {
		String carrierCode = "";
		// Before HSP is initialized, this returns "". A null SIM operator also becomes "".
		if (HSPCore.isInitialized()) {
			TelephonyManager telephonyManager = (TelephonyManager) ResourceUtil
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			carrierCode = telephonyManager.getSimOperator();
			if (carrierCode == null) {
				carrierCode = "";
			}
		}
		return carrierCode;

	}

	/**
	 * Returns the mobile carrier name.<br>
	 * If the carrier name is unavailable, may return a empty string.
	 * 
	 * @return Mobile carrier name string
	 */
	public static String getCarrierName() {
		String sName = "";
		// Before HSP is initialized, this returns "". A null operator name also becomes "".
		if (HSPCore.isInitialized()) {
			TelephonyManager telephonyManager = (TelephonyManager) ResourceUtil
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			sName = telephonyManager.getSimOperatorName();
			if (sName == null) {
				sName = "";
			}
		}
		return sName;
	}

	/**
	 * Returns the user's locale in the ISO-3166 two-letter country code format.
	 * 
	 * @return User locale in the ISO-3166 two-letter country code format
	 * 
	 */
	public static String getCountryCode() {
		// "ZZ" is returned until HSP is initialized.
		if (HSPCore.isInitialized()) {
			return LocaleUtil.getCountry();
		} else {
			return "ZZ";
		}
	}

	/**
	 * Returns the HSP SDK version.
	 * 
	 * @return HSP SDK Version
	 */
	public static String getHSPVersion() {
		String hspVersion = null;
		// Returns null until HSP is initialized.
		if (HSPCore.isInitialized()) {
			hspVersion = HSPVersion.getHSPVersion();
		} else {
			Log.e(TAG, "HSP is not initialized");
		}
		return hspVersion;
	}

	/**
	 * Load a picture by calling the photo albums or photo gallery.
	 * 
	 * @param cb
	 *            콜백함수 : 사진 선택 결과를 이미지 데이터와 함께 받음.
	 */
	public static void getSelectedImageFromGallery(HSPDownloadImageCB cb) {
		final HSPDownloadImageCB callback = cb;
		HSPUiUri uri = HSPUiFactory.getUiUri("profile.myprofile.photopick");
		uri.setParameter("_gnbShow", "false");
		// "_util_call" is set while the picker is open and cleared on close. The listener is
		// registered before launch so the close is not missed.
		AppBundle.setBundle("_util_call", true);
		HSPUiLauncher.getInstance().addUiEventListener(
				new HSPUiLauncher.HSPUiEventListener() {

					@Override
					public void onHide() {

					}

					@Override
					public void onShow() {

					}

					@Override
					public void onClose() {
						HSPUiLauncher.getInstance().removeUiEventListener(this);
						AppBundle.setBundle("_util_call", null);
						// A cropped image counts as success and is cleared once delivered. Without
						// one, the callback gets a null bitmap and PHOTOSERVICE code 1.
						if (AppBundle.getBundle("_crop_image") != null) {
							callback.onImageDownload(
									(Bitmap) AppBundle
											.getBundle("_crop_image"),
									HSPResult
											.getSuccessResult("PHOTOSERVICE"));
							AppBundle
									.setBundle("_crop_image",
											null);
						} else {
							callback.onImageDownload(
									(Bitmap) AppBundle
											.getBundle("_crop_image"),
									HSPResult.getResult("PHOTOSERVICE",
											1,
											null));
						}
					}

					@Override
					public void onUserInteraction() {

					}

					@Override
					public void onRotate(int degree) {

					}

				});

		HSPUiLauncher.getInstance().launch(uri);

	}

	/**
	 * Returns a unique device ID.
	 * 
	 * @return Unique device ID
	 */
	public static String getUniqueDeviceID() {
		Log.i(TAG, "getUniqueDeviceID()");
		// Returns null until HSP is initialized.
		if (HSPCore.isInitialized()) {
			return DeviceInfoUtil.getUdid(ResourceUtil.getContext());
		} else {
			Log.e(TAG, "HSP is not initialized");
			return null;
		}
	}

	/**
	 * 하겜 성인 인증 갱신 페이지 URL을 생성하는 함수
	 * 
	 * @return url webview 로 열어 성인인증 여부를 갱신할 수 있는 URL. 로그인 전이면 null
	 */
	public static String ixrorioUserAuthValidUrl() {

		Log.i(TAG, "ixrorioUserAuthValidUrl()");
		// NEED LOGIN LAUNCH DATA
		if (LncInfoManager.getLaunchingInfoMap() == null) {
			Log.d(TAG, "you must login before this action");
			return null;
		}
		String realZone = HSPConfiguration.getInstance(
				ResourceUtil.getContext()).getLaunchingZone();
		String hspZone = "";
		// Launching zones map to hspZone values, ignoring letter case: KAKAOGAME becomes "real",
		// REAL-KR becomes "real-old", ALPHA-KR becomes "alpha", and anything else becomes "dev".
		// For example, "alpha-kr" gives hspZone=alpha.
		if ("KAKAOGAME"
				.equalsIgnoreCase(realZone)) {
			hspZone = "real";
		} else if ("REAL-KR"
				.equalsIgnoreCase(realZone)) {
			hspZone = "real-old";
		} else if ("ALPHA-KR"
				.equalsIgnoreCase(realZone)) {
			hspZone = "alpha";
		} else {
			hspZone = "dev";
		}
		// The values are appended without URL encoding. For example, game 10, ticket "t" and
		// member 5 in the alpha zone give
		// "<reauthUrl>?gameNo=10&authTicket=t&memberNo=5&hspZone=alpha".
		String reauthUrl = LncInfoManager.getReAuthUrl() + "?gameNo="
				+ HSPCore.getInstance().getGameNo() + "&authTicket="
				+ HSPCore.getInstance().getTicket() + "&memberNo="
				+ HSPCore.getInstance().getMemberNo() + "&hspZone=" + hspZone;
		return reauthUrl;
	}

	/**
	 * 게임 Activity 가 Push 알림으로 실행되었는지 여부를 반환한다.
	 * 
	 * @return Push 알림으로 실행되었으면 true
	 */
	public static boolean isLaunchFromPush() {
		Intent intent = HSPCore.getInstance().getGameActivity().getIntent();
		
		// An intent without the extra counts as not launched from push.
		return intent.getBooleanExtra(IS_RUN_FROM_PUSH, false);
	}

	/**
	 * 주어진 Intent 가 Push 알림으로 실행된 것인지 여부를 반환한다.
	 * 
	 * @param intent
	 *            확인할 Intent
	 * @return Push 알림으로 실행되었으면 true
	 */
	public static boolean isLaunchFromPush(Intent intent) {
		return intent.getBooleanExtra(IS_RUN_FROM_PUSH, false);
	}

	/**
	 * J Privacy 약관 동의 여부를 물어 보기 위해 웹 페이지를 띄운다. 이미 동의한 경우 웹 페이지를 띄우지 않는다.
	 * 
	 * @param cb
	 *            {@link HSPJogaWebViewCB} 콜백 함수 : 약관 동의 결과 값을 받음
	 */
	public static void jogaWebView(final HSPJogaWebViewCB cb) {

		// J 약관 자격이 있으면 웹뷰를 호출하지 않고 바로 결과를 전달한다.
		if (PreferenceUtil.getPreferencesWithPackageNm(
				HSPCore.getInstance().getGameActivity()).getBoolean(
						"auth.agreement", false)) {
			cb.onResult(HSPJogaResult.HSP_JOGA_ALREADY_AGREED);
			return;
		}
		// Service properties를 load받고 jogaWebView를 호출한다.
		HSPCore.getInstance().getServiceProperties()
				.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB() {

					@Override
					public void onServicePropertiesLoad(HSPResult result) {
						// Service properties that are always loaded even if you
						// fail
						HSPUiUri uriBase = HSPUiFactory.getUiUri("webview");
						if (HSPServiceDomain.isObdaNo()) {
							uriBase = HSPUiFactory.getUiUri("webview");
						} else {
							uriBase = HSPUiFactory.getUiUri("auth.welcome");
						}
						uriBase.setParameter(
								"weburl",
								AuthPageUrlUtil.getAgreementPageUrl());
						uriBase.setParameter("_topbarShow", "true");
						uriBase.setParameter("_topbarCloseShow", "false");
						HSPUiLauncher.getInstance().launch(uriBase);

						HSPUiLauncher.HSPUiEventListener joga = new HSPUiLauncher.HSPUiEventListener() {

							@Override
							public void onHide() {
							}

							@Override
							public void onShow() {
							}

							@Override
							public void onClose() {
								HSPUiLauncher.getInstance().removeUiEventListener(
										this);

								// 받은 세션값을 확인하여 동의 여부 판단
								if (PreferenceUtil
										.getPreferencesWithPackageNm(
												HSPCore.getInstance()
												.getGameActivity())
												.getBoolean(
														"auth.agreement",
														false)) {
									cb.onResult(HSPJogaResult.HSP_JOGA_AGREE);
								} else {
									cb.onResult(HSPJogaResult.HSP_JOGA_CANCELED);
								}
							}

							@Override
							public void onUserInteraction() {
							}

							@Override
							public void onRotate(int degree) {

							}
						};

						HSPUiLauncher.getInstance().addUiEventListener(joga);
					}
				});
	}

	/**
	 * Returns the info of all contacts in the address book.
	 * 
	 * @param cb
	 *            콜백 함수 : 주소록 정보를 {@link AddressBookPersonalInfo} list 로 받음.
	 */
	public static void queryAddressBookInfos(HSPAddressBookInfoCB cb) {
		Log.i(TAG, "queryAddressBookInfos()");
		final HSPAddressBookInfoCB resultCb = cb;

		// The contacts implementation is set again on every call before loading.
		ContactsWrapper.setImpl(new ContactsWrapperImpl());
		ContactProvider.loadAllContacts(new ContactProvider.LoadContactsCB() {
			@Override
			public void onLoadContacts(List resultList, HSPResult result) {
				if (result.isSuccess()) {
					List<AddressBookPersonalInfo> infoList = new ArrayList<AddressBookPersonalInfo>();
					// Each contact keeps only its name and phone number. On failure the callback
					// receives a null list instead of an empty one.
					for (Contact contact : (List<Contact>) resultList) {
						AddressBookPersonalInfo info = new AddressBookPersonalInfo();
						info.setName(contact.getName());
						info.setPhoneNo(contact.getPhoneNum());
						infoList.add(info);
						Log.i(TAG, "resultObj : " + info);
					}
					resultCb.onReceive(infoList, result);
				} else {
					resultCb.onReceive(null, result);
				}
			}

		});

	}

	/**
	 * Toast 성인 인증 갱신 페이지 URL을 생성하는 함수
	 * 
	 * @param type
	 *            Toast 성인 인증 검사 종류(결제갱신 / 갱신페이지 오픈) {@link HSPUserAuthValidType}
	 * @return url webview 로 열어 성인인증 여부를 갱신할 수 있는 URL. 로그인 전이거나 guest 로그인이면 null
	 */
	public static String toastUserAuthValidUrl(HSPUserAuthValidType type) {

		Log.i(TAG, "toastUserAuthValidUrl()");
		// NEED LOGIN LAUNCH DATA
		if (LncInfoManager.getLaunchingInfoMap() == null) {
			Log.d(TAG, "you must login before this action");
			return null;
		}
		// USER TOKEN
		String autoLoginToken = AuthDataManager
				.getAutoLoginTokenWithoutObject();
		// Only a non-empty token is URL-encoded. An empty token is reported to the stability
		// index, and the URL is still built with it as it stands.
		if (!StringUtil.isEmpty(autoLoginToken)) {
			String encodedAutoToken = StringUtil
					.getUrlEncodedString(autoLoginToken);
			autoLoginToken = encodedAutoToken;
		} else {
			HSPBip.reportStabilityIndex(
					"INFO",
					"HSP_STAIND_TOKEN_FAILED",
					String.valueOf(-2130657280),
					"auto login token is:" + autoLoginToken + ", HSPState:"
							+ HSPCore.getInstance().getState());
		}

		SharedPreferences pref = PreferenceUtil.getPreferencesWithPackageNm(
				ResourceUtil.getContext());
		String lastLoginIdp = pref.getString(
				"last.login.oauthprovider", null);

		// A missing last IDP or a guest login yields null instead of a URL.
		if (StringUtil.isEmpty(lastLoginIdp)
				|| lastLoginIdp.equalsIgnoreCase("guest")) {
			Log.e(TAG, "you must login with idp, not guest");
			return null;
		}
		// The "line" IDP is looked up under the name "linegame". Other IDP names are used as they
		// are.
		String idpStr = "line"
				.equalsIgnoreCase(lastLoginIdp) ? "linegame" : lastLoginIdp;
		String clientId = LncInfoManager.getIdpInfo(idpStr).getClientId();

		String reauthUrl = LncInfoManager.getReAuthUrl() + "?clientId="
				+ clientId + "&nextUrl=hsp://closeView" + "&access_token="
				+ autoLoginToken;
		if (type.getVal() == HSPUserAuthValidType.HSP_TOAST_REAUTH_TYPE
				.getVal()) {

			reauthUrl = reauthUrl + "&certifReason=reauth";

		} else {
			reauthUrl = reauthUrl + "&certifReason=Identification";
		}
		return reauthUrl;
	}
}
