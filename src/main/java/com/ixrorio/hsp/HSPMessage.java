package com.ixrorio.hsp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.push.HSPPushManager;
import com.ixrorio.hsp.push.PushBroker;
import com.ixrorio.hsp.server.HSPBIPService;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.server.HSPNoticeService;
import com.ixrorio.hsp.serverpush.ServerPushService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetNewMsg;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReceivedMsgs;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendMsg;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendPacket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendPushMsg;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * HSP프로토콜 중 메시지 서비스에 대한 처리를 수행하는 클래스이다.
 */
public final class HSPMessage {

	/**
	 * Push Token을 획득할 때까지 대기하는 시간
	 */
	private static final int WAIT_TIME_FOR_PUSH_TOKEN = 5000;
	
	/**
	 * 로그에 표시되는 태그명이다.
	 * 
	 */
	static final String TAG = HSPMessage.class.getSimpleName();
	
	/**
	 * HSPMessage내부에서 사용하는 ReceiveMessage 핸들러이다.(내부 전용 핸들러로 사용)
	 * 
	 */
	static final Set sReceiveMessageListenerSet = new LinkedHashSet();
	
	/**
	 * HSPMessage내부에서 사용하는 ReceivePacket 핸들러이다.(내부 전용 핸들러로 사용)
	 * 
	 */
	static final Set sReceivePacketListenerSet = new LinkedHashSet();
	
	/**
	 * Push Token을 획득할 수 있도록 Timer 생성
	 */
	private static Timer sCheckPushTimer;

	/**
	 * Push Token을 획득할 수 있도록 Timer Task 생성
	 */
	private static TimerTask sCheckPushTask;
	
	/**
	 *  광고성 Push 알림 호출 이력.
	 */
	static String IS_CALL_PUSH_AGREE_ALERT = "IsCallPushAgreeAlert";
	
	/**
	 * Push 알림 관련 storage 와 전달할 key value
	 */
	public static String AD_PUSH_KEY = "AdPushAgreement";
	/**
	 * Every ad-push callback in this class reports the values stored under these keys, not the
	 * mIsAccept fields. The keys are not final, so reassigning one changes which stored entries
	 * are read and written.
	 */
	public static String AD_NIGHT_PUSH_KEY = "AdNightPushAgreement";
	
	/**
	 * key
	 */
	public static String CHECK_REGISTER = "CHECK_REGISTER";
	
	/**
	 * callback
	 */
	public static HSPMessage.HSPAlertAdPushAgreementCB mAdPushAgreementCB = null;
	public static HSPMessage.HSPAlertAdPushAgreementCB mGetAdPushAgreementCB = null;
	
	/**
	 * Activity
	 */
	public static Activity mActivityForPush = null;
	
	/*
	 * Ad push 관련 설정에 대해서는 default : false, night push : false
	 */
	public static boolean mIsAcceptAdPush = false;
	public static boolean mIsAcceptAdNightPush = false;

	/**
	 * ad push 관련 설정시 해당 결과에 대해서 
	 */
	public static boolean mIsUseResultUI = true;

	/**
	 * Filled directly by response handlers in this package, such as HSPMessage$1. The public
	 * getters return them unchanged.
	 */
	long mMessageNo;
	long mSenderMemberNo;
	long mReceiverMemberNo;
	HSPMessage.HSPMessageContentType mContentType;
	String mContent;
	Date mSendedDate;
	
	boolean mIsSenderAdmin;
	boolean mIsReceiverAdmin;
	
	/**
	 * Only code in this package can create messages. Applications receive them from load results.
	 */
	HSPMessage() {
	}

	/**
	 * 메시지 수신 이벤트 처리를 위한 핸들러를 add한다.
	 * 
	 * @param listener
	 *            메시지 수신 이벤트 처리를 위한 메시지 수신 핸들러
	 */
	public static void addMessageReceiveListener(HSPMessage.HSPReceiveMessageListener listener) {
		Log.i(TAG, "addMessageReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}
		// Adds and removes lock on the set itself, so any code iterating it must hold the same
		// lock. LinkedHashSet keeps registration order, and adding a listener already present
		// changes nothing.
		synchronized (sReceiveMessageListenerSet) {
			sReceiveMessageListenerSet.add(listener);
		}
	}
	
	/**
	 * 패킷 수신 이벤트 처리를 위한 핸들러를 add한다.
	 * 
	 * @param listener
	 *            패킷 수신 이벤트 처리를 위한 패킷 수신 핸들러
	 */
	public static void addPacketReceiveListener(HSPMessage.HSPReceivePacketListener listener) {
		Log.i(TAG, "addPacketReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}
		// Same locking rule as the message listener set.
		synchronized (sReceivePacketListenerSet) {
			sReceivePacketListenerSet.add(listener);
		}
	}

	/**
	 * 푸시 메시지 수신 이벤트 처리를 위한 핸들러를 add한다.
	 * 
	 * @param listener
	 *            푸시 메시지 수신 이벤트 처리를 위한 메시지 수신 핸들러
	 */
	public static void addPushNotificationReceiveListener(HSPMessage.HSPReceivePushNotificationListener listener) {
		Log.i(TAG, "addPushNotificationReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}			
		// Push notification listeners are kept by HSPPushManager, not in the sets of this class.
		// Removal must therefore go through removePushNotificationReceiveListener.
		HSPPushManager.getInstance().addPushNotificationReceiveListener(listener);            
	}

	
	/**
	 * 홍보성 PUSH 알림 팝업을 보여준다. 
	 * 
	 * @param activity
	 * 		  팝업을 띄워주고자 하는 Activity 지정
	 * @param callback
	 * 		  알림 팝업에서 유저의 동의 결과를 콜백
	 */
	public static void alertAdPushAgreement(Activity activity, final HSPMessage.HSPAlertAdPushAgreementCB callback) {
		// The callback must not be null, since every exit path calls it. The checks run in this
		// order: login, device language, dialog already answered, push token registration. Each
		// early exit reports the stored agreement flags with a failure result instead of showing
		// the dialog.
		Log.i(TAG, "alertAdPushAgreement() : " + LocaleUtil.getLanguage());
		
		// check login 
		if (HSPCore.getInstance().getMemberNo() <= 0) {
			Log.i(TAG, "User not login");
			// need for the callback
			callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 4105, "you should login with HSP"));
			return ;
		}
		
		// only korea language
		if (!("ko".equalsIgnoreCase(LocaleUtil.getLanguage()))) {
			Log.i(TAG, "there is not korea language");
			// need for the callback
			callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 8200, "your language of device is not korea"));
			return ;
		}
		
		// check call for alert
		if (PreferenceUtil.getBooleanValPreferenceWithPackg(IS_CALL_PUSH_AGREE_ALERT) == true) {
			// need for the callback
			callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 8200, "already you call alert"));
			// IS_CALL_PUSH_AGREE_ALERT is saved when either dialog button is pressed. While it
			// stays true, this method never shows the dialog again. Cancelling the dialog does not
			// set it.
			return ;
		} 
		
		// check registerPushToken result
		SharedPreferences pref = PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext());
		// A missing CHECK_REGISTER entry lets the dialog through. Only a stored false blocks it.
		if (pref.contains(CHECK_REGISTER)) {
			if (!pref.getBoolean(CHECK_REGISTER, false)) {
				// need for the callback
				callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 8200, "you don't register push token"));
				return ;
			}
		}
		
		// Kept in a static field, so this activity stays reachable until a later call replaces it.
		mActivityForPush = activity;
		// The early-exit callbacks above run on the caller's thread, while the dialog is created
		// through UiThreadUtil. Its buttons save the answered flag and pass this activity and
		// callback to setAdPushAgreement.
		UiThreadUtil.runOnUiThread(new HSPMessage$11(activity, callback));	
	}	   
	
	/** 
	 * 현재 AdPushAgreement 항목상태만 확인하는 api
	 * 
	 * @param callback
	 * 		  알림 팝업에서 유저의 동의 결과를 콜백
	 */
	public static void getAdPushAgreement (final HSPMessage.HSPAlertAdPushAgreementCB callback) {
		// A null callback is allowed but only logged. With null, no agreement query is sent at
		// all, even for a logged-in user.
		if (callback == null) {
			Log.d(TAG, "getAdPushAgreement : Game don't call api related to ad push");
		} else {
			Log.d(TAG, "getAdPushAgreement : Game call api ");
		}
		// check login 
		if (HSPCore.getInstance().getMemberNo() <= 0) {
			Log.i(TAG, "User not login");
			// need for the callback
			if (callback != null) {
				callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 4105, "you should login with HSP"));
			}
			return ;
		}
		
		if (callback != null) {
			PushBroker.getInstance().getAdPushAgreement (callback);
		}
	}

	/**
	 * Push Notification을 수신할 수 있는지를 나타낸다.
	 * 
	 * @see HSPMessage#setPushNotification(boolean)
	 */
	public static boolean isEnablePushNotification() {
		boolean usePush = false;
		// The configuration switch wins over the stored choice. A "usePush" entry that was never
		// written reads as true. With push enabled in the configuration, this returns true until
		// setPushNotification(false) is called.
		if (HSPCore.getInstance().getConfiguration().isUsePush()) {
			usePush = PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()).getBoolean("usePush", true);
			Log.i(TAG, "use push :" + usePush);
		} else {
			Log.w(TAG, "Configuration usePush is FALSE");
		}
		return usePush;
	}

	/**
	 * 현재  로그인한 사용자가  메시지를 받은 이력 중 지정한 메시지 번호로 시작하는 시간순으로  최신 받은 메시지부터 얼마만큼(지정한 개수만큼) 조회하고 
	 * 그 결과를 콜백한다. 
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[수신] {@link HSPMessage.HSPLoadMessagesCB#onMessagesLoad(java.util.List, HSPResult)}  메소드</li>
	 *            <dl><dt>[조회 성공]</dt><dd>onMessagesLoad(messageList, hspResult)를 호출한다.<br>
	 *          - hspResult == {@link HSPResult}<br>
	 *          - messageList == {@link HSPMessage}의 목록</dd>
	 *            <dt>[조회 실패]</dt><dd>onMessagesLoad(null, hspResult)를 호출한다.</dd>
	 *            </dl>
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param beginMessageNo
	 *            조회를 시작한 시작 메시지 번호
	 * @param  count
	 *            조회할 메시지의 개수
	 * @param callback
	 *            조회 결과를 통지받는 콜백
	 */
	public static void loadMessagesFromMessageNo(long beginMessageNo, int count, final HSPMessage.HSPLoadMessagesCB callback) {
		// No login check is made here. The receiver is whatever member number HSPCore holds, and
		// count is sent unchanged.
		Log.i(TAG, "loadMessagesFromMessageNo(messageNo="+beginMessageNo+",count="+count+")");
		HSPMessage$1 uiResHandler = new HSPMessage$1(callback);

		ReqGetReceivedMsgs request = new ReqGetReceivedMsgs();
		MashupMessageUtil.makeHeader(request.header);
		request.receiverMemberNo = HSPCore.getInstance().getMemberNo();
		request.beginMessageNo = beginMessageNo;
		request.count = count;
		MashupMessageUtil.request(request, uiResHandler);
	}
	
	/**
	 * 현재 로그인한 사용자가 받은 이력 중 확인하지 않은 새 메시지가 있는지 조회하고 그 결과를 콜백한다. 
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[수신] {@link HSPMessage.HSPQueryNewMessageCountCB#onHaveNewMessage(boolean, HSPResult)}  메소드</li>
	 *            <dl><dt>[조회 성공]</dt><dd>onHaveNewMessage(isNewMessage, hspResult)를 호출한다.<br>
	 *          - hspResult == {@link HSPResult}<br>
	 *          - isNewMessage는 확인하지 않은 새 메시지가 있는지 유무를 나타내는 값으로 true이면 새 메시지가 있고 false이면 없는 경우이다.</dd>
	 *            <dt>[조회 실패]</dt><dd>onHaveNewMessage(false, hspResult)를 호출한다.</dd>
	 *            </dl>
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param callback
	 *            조회 결과를 통지받는 콜백
	 */
	public static void queryNewMessageCount(final HSPMessage.HSPQueryNewMessageCountCB callback) {
		Log.i(TAG, "queryNewMessageCount()");
		HSPMessage$2 uiResHandler = new HSPMessage$2(callback);

		ReqGetNewMsg request = new ReqGetNewMsg();
		MashupMessageUtil.makeHeader(request.header);
		request.memberNo = HSPCore.getInstance().getMemberNo();
		MashupMessageUtil.request(request, uiResHandler);
	}
	
	/**
	 * 확인하지 않은  새 공지사항이 있는지 조회하고 그 결과를 콜백한다. 
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[수신] {@link HSPMessage.HSPQueryNewNoticeCountCB#onNewNoticeCountReceive(int, HSPResult)}  메소드</li>
	 *            <dl><dt>[조회 성공]</dt><dd>onNewNoticeCountReceive(newNoticeCount, hspResult)를 호출한다.<br>
	 *          - hspResult == {@link HSPResult}<br>
	 *          - newNoticeCount는 확인하지 않은 새 공지사항이 있으면 그 개수의 값으로 0이면 새 공지사항이 없는 경우이다.</dd>
	 *            </dl>
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 한국과 글로벌 이외의 지역에서는 조회하지 않고 0을 콜백한다. 
	 * 
	 * @param callback
	 *            조회 결과를 통지받는 콜백
	 */
	public static void queryNewNoticeCount(final HSPMessage.HSPQueryNewNoticeCountCB callback) {
		Log.i(TAG, "queryNewNoticeCount()");
		// Outside Korea and global regions nothing is requested. The callback gets 0 with a
		// NOTICESERVICE result of code 0, synchronously on the caller's thread, so it must not be
		// null here.
		if (HSPLocaleUtil.isKorea() || HSPLocaleUtil.isGlobal()) {
		    HSPNoticeService.requestNewNoticeCount(new HSPMessage$3(callback));
		}
		else {
            callback.onNewNoticeCountReceive(0, HSPResult.getResult("NOTICESERVICE", 0));
		}
	}

	/**
	 * 서버 푸시 응답 핸들러를 ServerPushService에 등록한다.
	 */
	static void registerMessageHandlers() {
		// Each call registers two new handler instances.
		ServerPushService.registerServerPushResponseHandler(new HSPMessage$12());
		ServerPushService.registerServerPushResponseHandler(new HSPMessage$13());
	}

	/**
	 * 메시지 수신 이벤트를 처리하기 위해 add한 핸들러를 remove한다.
	 * 
	 * @param listener
	 *            메시지 수신 이벤트 처리를 위해 기 등록한 메시지 수신 핸들러
	 */
	public static void removeMessageReceiveListener(HSPMessage.HSPReceiveMessageListener listener) {
		Log.i(TAG, "removeMessageReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}
		synchronized (sReceiveMessageListenerSet) {
			sReceiveMessageListenerSet.remove(listener);
		}
	}

	/**
	 * 패킷 수신 이벤트를 처리하기 위해 add한 핸들러를 remove한다.
	 * 
	 * @param listener
	 *            패킷 수신 이벤트 처리를 위해 기 등록한 패킷 수신 핸들러
	 */
	public static void removePacketReceiveListener(HSPMessage.HSPReceivePacketListener listener) {
		Log.i(TAG, "removePacketReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}
		synchronized (sReceivePacketListenerSet) {
			sReceivePacketListenerSet.remove(listener);
		}
	}

	/**
	 * 푸시 메시지 수신 이벤트를 처리하기 위해 add한 핸들러를 remove한다.
	 * 
	 * @param listener
	 *            푸시 메시지 수신 이벤트 처리를 위해 기 등록한 메시지 수신 핸들러
	 */
	public static void removePushNotificationReceiveListener(HSPMessage.HSPReceivePushNotificationListener listener) {
		Log.i(TAG, "removePushNotificationReceiveListener()");
		if (listener == null) {
			Log.w(TAG, "listener is null");
			return;
		}			
		HSPPushManager.getInstance().removePushNotificationReceiveListener(listener);            
	}

	
	/**
	 * BIP 전송 요청(메시지).
	 */
	static void sendBipForSendingMessage() {
		// "inflw_path" is always "hsp" and "actn_cnt" is always 1, so each call reports a single
		// action. "rgst_dt" is the current time from CalendarUtil.
		Map<String, String> bipWebLogMap = new HashMap<String, String>();
		bipWebLogMap.put("inflw_path", "hsp");
		bipWebLogMap.put("actn_cnt", "1");
		bipWebLogMap.put("rgst_dt", CalendarUtil.getCurrentDateTimeString14());
		HSPBIPService.requestGameMetaInfo("memo_reg_bloc", bipWebLogMap, new HSPMessage$14());
	}	 
	 
	/**
	 * 반드시 로그인한 이후여야 한다. 이미지를 지정한 사용자에게 전송하고 그 결과를 콜백한다. 
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[송신] 이미지 메시지 전송</li>
	 * <li>[수신] {@link HSPMessage.HSPSendImageMessageCB#onImageMessageSend(HSPResult)}  메소드</li>
	 *            <dl><dt>[전송 성공]</dt><dd>onImageMessageSend(hspResult)를 호출한다.<br>
	 *          - hspResult.isSuccess() == true</dd>
	 *            <dt>[전송 실패]</dt><dd>onImageMessageSend(hspResult)를 호출한다.<br>
	 *          - hspResult.isSuccess() == false</dd>
	 *            </dl>
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param memberNo
	 *            이미지 메시지를 전송할 사용자
	 * @param bitmap
	 *             전송할 이미지
	 * @param callback
	 *             이미지 메시지 전송의 처리 결과를 통지받는 콜백
	 */
	public static void sendImageMessage(final long memberNo, Bitmap bitmap, final HSPMessage.HSPSendImageMessageCB callback) {
		// The bitmap goes to HSPImageService first. Its result reaches HSPMessage$6 together with
		// memberNo, the callback and uiResHandler. No login check is made here.
		Log.i(TAG, "sendImageMessage(memberNo="+memberNo+")");
		HSPMessage$5 uiResHandler = new HSPMessage$5(callback);
		
		HSPImageService.sendImageMessage(memberNo, bitmap, new HSPMessage$6(callback, memberNo, uiResHandler));	
	}

	/**
	 * 패킷(byte array로 표현되는 데이터)를 지정한 사용자에게 전송하고 그 결과를 콜백한다.
	 * 
	 * @param memberNo
	 *            패킷을 전송할 사용자
	 * @param packetType
	 *            패킷 타입
	 * @param sendPacket
	 *            전송할 패킷 데이터
	 * @param callback
	 *             패킷 전송의 처리 결과를 통지받는 콜백
	 */
	public static void sendPacket(long memberNo, int packetType, byte[] sendPacket, final HSPMessage.HSPSendPacketCB callback) {
		// sendPacket must not be null: its length is read after the header is built, so null
		// throws instead of reaching the callback. Each byte becomes one boxed element of
		// request.packet, so a 1024-byte array gives 1024 elements. An empty array sends an empty
		// packet list.
		Log.i(TAG, "sendPacket(memberNo=" + memberNo + ",type=" + packetType + ")");
		HSPMessage$7 uiResHandler = new HSPMessage$7(callback);

		ReqSendPacket request = new ReqSendPacket();
		MashupMessageUtil.makeHeader(request.header);
		request.senderMemberNo = HSPCore.getInstance().getMemberNo();
		request.receiverMemberNo = memberNo;
		request.gameNo = HSPCore.getInstance().getGameNo();
		request.type = packetType;
		// byte[]의 각 바이트를 요청 패킷에 담는다
		for (int i = 0; i < sendPacket.length; i++) {
			request.packet.add(sendPacket[i]); // auto-boxing
		}
		MashupMessageUtil.request(request, uiResHandler);
	}

	/**
	 * 푸시 메시지를 전송한다.
	 * @param memberNo 수신자 member No
	 * @param message
	 *            전송할 푸시 메시지 
	 * @param data
	 *            전송할 푸시 데이터 ("content" 키는 사용할 수 없다)
	 * @param callback
	 *             푸시 전송의 처리 결과를 통지받는 콜백
	 */
	public static void sendPushNotification(final long memberNo, String message, final Map<String, String> data, final HSPMessage.HSPSendPushNotificationCB callback) {
		// data must not be null because its toString() runs in this log call before any check.
		// callback must not be null either, since the rejection path below calls it.
		Log.i(TAG, "sendPushNotification(memberNo=" + memberNo + ",message=" + message + ",data" + data.toString() + ")"); 
		
		// Rejected on the caller's thread without building a request. Either condition is enough:
		// a memberNo below 1 (for example 0 or -5), or a "content" key in data, whatever its
		// value.
		if (memberNo < 1 || data.containsKey("content")) {
			callback.onPushNotificationSend(HSPResult.getResult("PUSH", 4099));
			return;
		}
		
		HSPMessage$8 uiResHandler = new HSPMessage$8(callback);
		
		ReqSendPushMsg request = new ReqSendPushMsg();
		MashupMessageUtil.makeHeader(request.header);
		request.memberNo = memberNo;
		request.gameNo = HSPCore.getInstance().getGameNo();
		request.osNo = 0; 
		request.message = message;
		request.param.putAll(data);

		MashupMessageUtil.request(request, uiResHandler);
	}

	/**
	 * 반드시 로그인한 이후여야 한다. 텍스트 메시지를 지정한 사용자에게 전송하고 그 결과를 콜백한다. 
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[수신] {@link HSPMessage.HSPSendTextMessageCB#onTextMessageSend(HSPResult)}  메소드</li>
	 *            <dl><dt>[전송 성공]</dt><dd>onTextMessageSend(hspResult)를 호출한다.<br>
	 *          - hspResult.isSuccess() == true</dd>
	 *            <dt>[전송 실패]</dt><dd>onTextMessageSend(hspResult)를 호출한다.<br>
	 *          - hspResult.isSuccess() == false</dd>
	 *            </dl>
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param memberNo
	 *            텍스트 메시지를 전송할 사용자
	 * @param messageContent
	 *             전송할 텍스트 메시지 내용
	 * @param callback
	 *             텍스트 메시지 전송의 처리 결과를 통지받는 콜백
	 */
	public static void sendTextMessage(long memberNo, String messageContent, final HSPMessage.HSPSendTextMessageCB callback) {
		// The full message text goes into the log. No login check is made here: the sender is
		// whatever member number HSPCore holds, and the content type is always text.
		Log.i(TAG, "sendTextMessage(memberNo="+memberNo+",text="+messageContent+")");
		HSPMessage$4 uiResHandler = new HSPMessage$4(callback);

		ReqSendMsg request = new ReqSendMsg();
		MashupMessageUtil.makeHeader(request.header);
		request.senderMemberNo = HSPCore.getInstance().getMemberNo();
		request.receiverMemberNo = memberNo;
		request.messageContentType = HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT.value;
		request.messageContent = messageContent;
		MashupMessageUtil.request(request, uiResHandler);
	}
	
	/**
	 * 광고성 Push 수신에 대한 동의 상태를 변경한다.
	 * 
	 * @param isAcceptAdPush 광고성 Push 수신 동의 여부
	 * @param isAcceptNightAdPush 광고성 Push 수신 야간 동의 여부
	 * @param isUseResultUI true : 결과 UI에 메세지 노출, false : 결과 UI에 메세지 비노출
	 */
	public static void setAdPushAgreement(final Activity activity, boolean isAcceptAdPush, boolean isAcceptNightAdPush, boolean isUseResultUI, final HSPMessage.HSPAlertAdPushAgreementCB callback) {
		// With a null callback, only the login check runs. The language check and the update
		// itself happen only when a callback is given.
		if (callback == null) {
			Log.d(TAG, "setAdPushAgreement : Game don't call api related to ad push : useResultUI : " + isUseResultUI);
		} else {
			Log.d(TAG, "setAdPushAgreement : Game call api : useResultUI : " + isUseResultUI);
		}
		
		if (HSPCore.getInstance().getMemberNo() <= 0) {
			Log.i(TAG, "User not login");
			// need for the callback
			if (callback != null) {
				callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 4105, "you should login with HSP"));
			}
			return ;
		}
		
		if (callback != null) {
			// only korea language
			if (!("ko".equalsIgnoreCase(LocaleUtil.getLanguage()))) {
				// need for the callback
				Log.i(TAG, "there is not korea language");
				callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 8200, "your language of device is not korea"));
				return ;
			}
			// Night agreement cannot outlive the general one. (false, true) is sent as (false,
			// false), while (true, false) and (true, true) pass unchanged.
			if (!isAcceptAdPush) {
				Log.d(TAG, "if you select false of ad push, then you should select false of night push");
				isAcceptNightAdPush = false;
			}
			PushBroker.getInstance().setAdPushAgreement (isAcceptAdPush, isAcceptNightAdPush, isUseResultUI, callback);
		}
	}	     
	
	/**
	 * Push Notification 수신할 수 있는지를 설정한다.
	 * 
	 * @param enable
	 *           true: push notification을 수신할 수 있다.
	 */
	public static boolean setPushNotification(boolean enable) {
		// Returns true only when the configuration allows push and the value was put. commit()
		// writes synchronously, so isEnablePushNotification sees the new value as soon as this
		// returns.
		boolean isSuccess = false;
		if (HSPCore.getInstance().getConfiguration().isUsePush()) {
			SharedPreferences pref = PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext());
			SharedPreferences.Editor edit = pref.edit();
			if (edit != null) {
				edit.putBoolean("usePush", enable);
				edit.commit();
				Log.i(TAG, "enable push push notification:" + enable);
				isSuccess = true;
			} else {
				Log.w(TAG, "SharedPreferences editer is null");
			}
		} else {
			Log.w(TAG, "Configuration usePush is FALSE");
		}
		return isSuccess;
	}

	/**
	 * 이미지 메시지 객체의 이미지를 다운로드(원본 크기와 변경 크기 모두) 하고 콜백한다. 로그인  계정으로 받은 메시지만 다운로드가 가능하다.
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[송신] 이미지 다운로드 요청<br>
	 *           - {@link HSPMessage#downloadImage(HSPMessage.HSPDownloadImageCB)}<br>
	 *           - 이미지 다운로드 성공 시 {@link HSPMessage.HSPDownloadImageCB#onImageDownload(Bitmap, HSPResult)}이 콜백된다.
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param callback 이미지를 다운로드 한 결과를 통지 받는 콜백
	 * @see #downloadResizedImage(int , int , HSPMessage.HSPDownloadResizedImageCB )
	 */
	public void downloadImage(final HSPMessage.HSPDownloadImageCB callback) {
		Log.i(TAG, "downloadImage()");

		HSPMessage$9 uiResHandler = new HSPMessage$9(this, callback);

		// A non-image message fails through the same handler with an ETC result, and no request is
		// made. For image messages, mContent is what the image service receives.
		if (mContentType != HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_IMAGE) {
			HandlerDelegator.delegateEventHolder(uiResHandler, null, HSPResult.getResult("ETC", 4099));
		} else {
			HSPImageService.downloadImage(mContent, uiResHandler);
		}
	}

	/**
	 * 이미지 메시지 객체의 이미지를 변경 크기를 설정한 후 다운로드 하고 콜백한다. 로그인  계정으로 받은 메시지만 다운로드가 가능하다.
	 * <p>이 메소드를 호출하면 아래와 같은 호출 순서를 따라 진행된다.
	 * <ul>
	 * <li>[송신] 이미지 다운로드 요청<br>
	 *           - {@link HSPMessage#downloadResizedImage(int, int, HSPMessage.HSPDownloadResizedImageCB)}<br>
	 *           - 이미지 다운로드 성공 시 {@link HSPMessage.HSPDownloadResizedImageCB#onImageDownload(Bitmap, HSPResult)}이 콜백된다.
	 * </ul><br>
	 * 콜백 메소드는 그 결과값을 파라미터로 받아 처리한다. 파라미터는 호출 결과 값을 담은 {@link HSPResult}이다.
	 * 
	 * @param width 원하는 이미지 폭(pixel)
	 * @param height 원하는 이미지 높이(pixel)
	 * @param callback 이미지를 다운로드 한 결과를 통지 받는 콜백
	 * @see #downloadImage(HSPMessage.HSPDownloadImageCB)
	 */
	public void downloadResizedImage(final int width, final int height, final HSPMessage.HSPDownloadResizedImageCB callback) {
		Log.i(TAG, "downloadResizedImage()");

		HSPMessage$10 uiResHandler = new HSPMessage$10(this, callback);
		
		// Same rule as downloadImage: non-image messages fail without a request. width and height
		// are passed on unchanged.
		if (mContentType != HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_IMAGE) {
			HandlerDelegator.delegateEventHolder(uiResHandler, null, HSPResult.getResult("ETC", 4099));
		} else {
			HSPImageService.downloadResizeImageMessage(mContent, width, height, uiResHandler);
		}
	}

	/**
	 * 이 메시지의 메시지 컨텐츠를 반환한다.
	 * 예를 들어, 이 메시지가 텍스트 메시지일 경우 사용자가 전송한 텍스트 내용이고 이 메시지가 이미지 메시지일 경우 이미지의 URL 표현이다.
	 * 
	 * @return 이 메시지의 메시지 컨텐츠이다.
	 * @see #getContentType()
	 */
	public String getContent() {
		return mContent;
	}

	/**
	 * 이 메시지의 메시지 컨텐츠 타입을 반환한다.
	 * 
	 * @return 이 메시지의 메시지 컨텐츠 타입이다.
	 * @see #getContent()
	 */
	public HSPMessage.HSPMessageContentType getContentType() {
		return mContentType;
	}

	/**
	 * 이 메시지를 유일하게 식별하기 위한 메시지 번호를 반환한다.
	 * 
	 * @return 이 메시지를 유일하게 식별하기 위한 메시지 번호이다.
	 */
	public long getMessageNo() {
		return mMessageNo;
	}

	/**
	 * 이 메시지를 수신한 사용자의 멤버번호를 반환한다.
	 * 
	 * @return 이 메시지를 수신한 사용자의 멤버번호이다.
	 * @see #getSenderMemberNo()
	 */
	public long getReceiverMemberNo() {
		return mReceiverMemberNo;
	}

	/**
	 * 이 메시지를 전송한 사용자의 멤버번호를 반환한다.
	 * 
	 * @return 이 메시지를 전송한 사용자의 멤버번호이다.
	 * @see #getReceiverMemberNo()
	 */
	public long getSenderMemberNo() {
		return mSenderMemberNo;
	}

	/**
	 * 이 메시지가 전송된 일자를 반환한다.
	 * 
	 * @return 이 메시지가 전송된 일자이다.
	 */
	public Date getSendedDate() {
		return mSendedDate;
	}
	
	/**
	 * 이 메시지가 운영자가 전송한 메시지인지를 나타낸다.
	 * 
	 * @return true일 경우 운영자가 전송한 메시지임을 나타내고 그 외에는 일반 사용자가 보낸 메시지임을 나타낸다.
	 */
	public boolean isSenderAdmin() {
		return mIsSenderAdmin;
	}

	/**
	 * 이 메시지를 수신받은 사용자가 운영자인지를 나타낸다.
	 *  
	 * @return true일 경우 운영자가 수신받은 메시지임을 나타내고 그 외에는 일반 사용자가 받은 메시지임을 나타낸다.
	 */
	public boolean isReceiverAdmin() {
		return mIsReceiverAdmin;
	}
	
	@Override
	public String toString() {
		return "HSPMessage [MessageNo=" + mMessageNo + ", SenderMemberNo="
				+ mSenderMemberNo + ", ReceiverMemberNo=" + mReceiverMemberNo
				+ ", ContentType=" + mContentType + ", Content="
				+ mContent + ", SendedDate=" + mSendedDate
				+ ", IsSenderAdmin=" + mIsSenderAdmin + ", IsReceiverAdmin=" + mIsReceiverAdmin + "]";
	}

	/**
	 * 메시지 컨텐츠 타입. value는 서버와 주고받는 코드이다.
	 */
	public enum HSPMessageContentType {
		HSP_MESSAGECONTENTTYPE_TEXT(0),
		HSP_MESSAGECONTENTTYPE_IMAGE(1);

		final int value;

		HSPMessageContentType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 광고성 Push 동의 상태 확인 결과를 통지받는 콜백.
	 */
	public interface HSPAlertAdPushAgreementCB {
		void onCheckResult(boolean isAcceptAdPush, boolean isAcceptNightAdPush, HSPResult result);
	}

	public interface HSPLoadMessagesCB {
		void onMessagesLoad(List<HSPMessage> messageList, HSPResult result);
	}

	public interface HSPQueryNewMessageCountCB {
		void onHaveNewMessage(boolean isNewMessage, HSPResult result);
	}

	public interface HSPQueryNewNoticeCountCB {
		void onNewNoticeCountReceive(int newNoticeCount, HSPResult result);
	}

	public interface HSPSendTextMessageCB {
		void onTextMessageSend(HSPResult result);
	}

	public interface HSPSendImageMessageCB {
		void onImageMessageSend(HSPResult result);
	}

	public interface HSPSendPacketCB {
		void onPacketSend(HSPResult result);
	}

	public interface HSPSendPushNotificationCB {
		void onPushNotificationSend(HSPResult result);
	}

	public interface HSPDownloadImageCB {
		void onImageDownload(Bitmap image, HSPResult result);
	}

	public interface HSPDownloadResizedImageCB {
		void onImageDownload(Bitmap image, HSPResult result);
	}

	/**
	 * 서버 푸시로 메시지를 수신했을 때 호출된다.
	 */
	public interface HSPReceiveMessageListener {
		void onMessageReceive(HSPMessage message);
	}

	/**
	 * 서버 푸시로 패킷을 수신했을 때 호출된다.
	 */
	public interface HSPReceivePacketListener {
		void onPacketReceive(long senderMemberNo, int packetType, byte[] packet);
	}

	/**
	 * 푸시 알림을 수신했을 때 HSPPushManager가 호출한다.
	 */
	public interface HSPReceivePushNotificationListener {
		void onPushNotificationReceive(Map payload);
	}
}
