package com.ixrorio.hsp.webclient;

import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.UriData;
import com.ixrorio.hsp.webclient.hsp.CheckGameInstalledHandler;
import com.ixrorio.hsp.webclient.hsp.CloseAllViewHandler;
import com.ixrorio.hsp.webclient.hsp.CloseViewHandler;
import com.ixrorio.hsp.webclient.hsp.GetMemberIdHandler;
import com.ixrorio.hsp.webclient.hsp.GetMemberNoHandler;
import com.ixrorio.hsp.webclient.hsp.GetNoticeLastReadTimeHandler;
import com.ixrorio.hsp.webclient.hsp.GetPaycoSmsAuthInfoHandler;
import com.ixrorio.hsp.webclient.hsp.GetPhoneNumberHandler;
import com.ixrorio.hsp.webclient.hsp.GetTicketHandler;
import com.ixrorio.hsp.webclient.hsp.LaunchGameHandler;
import com.ixrorio.hsp.webclient.hsp.LaunchStoreHandler;
import com.ixrorio.hsp.webclient.hsp.LogHandler;
import com.ixrorio.hsp.webclient.hsp.OpenBrowserHandler;
import com.ixrorio.hsp.webclient.hsp.SetNoticeLastReadTimeHandler;
import com.ixrorio.hsp.webclient.hsp.SetOrientationHandler;
import com.ixrorio.hsp.webclient.hsplsp.DeviceLoginHandler;
import com.ixrorio.hsp.webclient.hsplsp.GuestLoginHandler;
import com.ixrorio.hsp.webclient.hsplsp.IDPLoginHandler;
import com.ixrorio.hsp.webclient.hsplsp.LaunchOAuthLoginViewHandler;
import com.ixrorio.hsp.webclient.hsplsp.LaunchWelcomeViewHandler;
import com.ixrorio.hsp.webclient.hsplsp.MappingDeviceToIDPIDHandler;
import com.ixrorio.hsp.webclient.hsplsp.ReleaseDeviceHandler;
import com.ixrorio.hsp.webclient.hsplsp.ShowUserProfileHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * WebClient Uri의 URI을 처리하기 위한 관리자.<br>
 * 등록된 Handler의 목록을 관리하여 Uri를 Parsing 후 Handler가 존재하는 경우 해당 Handler를 수행한다.<br>
 */
public final class HSPWebClientHandlerManager {

	private static final String TAG = "HSPWebClientHandlerManager";

	private static final String SCHEME_HSPUI = "HSPUI";
	private static final String SCHEME_HSP = "HSP";
	private static final String SCHEME_HSPLSP = "HSPLSP";

	/** scheme과 action의 구분자 */
	private static final String SCHEME_DELEMETER = "://";

	/** WebClient Uri의 Handler 목록 */
	private static final Map sHandlerList = new HashMap();

	/**
	 * 상수형태로 선언된 Handler 초기화 작업 수행.
	 */
	public static void initialize(final Context context) {
		// Several handler instances below are registered under more than one key, usually an HSP
		// action and its HSPLSP counterpart, so both URI forms share one object.
		setWebClientHandler(SCHEME_HSPLSP, "ShowUserProfile", new ShowUserProfileHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForIDPLogin", new IDPLoginHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForMappingDeviceToIDPID", new MappingDeviceToIDPIDHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForDeviceLogin", new DeviceLoginHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForGuestLogin", new GuestLoginHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForAgree", new LaunchWelcomeViewHandler());
		setWebClientHandler(SCHEME_HSPLSP, "ProcessCompletionForReleaseDevice", new ReleaseDeviceHandler());
		setWebClientHandler(SCHEME_HSPLSP, "LaunchOAuthLoginView", new LaunchOAuthLoginViewHandler());

		setWebClientHandler(SCHEME_HSP, "getMemeberNo", new GetMemberNoHandler());
		GetMemberIdHandler getMemberIdHandler = new GetMemberIdHandler();
		setWebClientHandler(SCHEME_HSP, "getMemeberId", getMemberIdHandler);
		setWebClientHandler(SCHEME_HSPLSP, "GetUserHID", getMemberIdHandler);
		GetNoticeLastReadTimeHandler getNoticeLastReadTimeHandler = new GetNoticeLastReadTimeHandler();
		setWebClientHandler(SCHEME_HSP, "getNoticeLastReadTime", getNoticeLastReadTimeHandler);
		setWebClientHandler(SCHEME_HSPLSP, "GetNoticeLastReadTime", getNoticeLastReadTimeHandler);
		SetNoticeLastReadTimeHandler setNoticeLastReadTimeHandler = new SetNoticeLastReadTimeHandler();
		setWebClientHandler(SCHEME_HSP, "setNoticeLastReadTime", setNoticeLastReadTimeHandler);
		setWebClientHandler(SCHEME_HSPLSP, "SetNoticeLastReadTime", setNoticeLastReadTimeHandler);
		LaunchGameHandler launchGameHandler = new LaunchGameHandler();
		setWebClientHandler(SCHEME_HSP, "launchGame", launchGameHandler);
		setWebClientHandler(SCHEME_HSPLSP, "OpenGame", launchGameHandler);
		LaunchStoreHandler launchStoreHandler = new LaunchStoreHandler();
		setWebClientHandler(SCHEME_HSP, "launchStore", launchStoreHandler);
		setWebClientHandler(SCHEME_HSPLSP, "DownloadGame", launchStoreHandler);
		CheckGameInstalledHandler checkGameInstalledHandler = new CheckGameInstalledHandler();
		setWebClientHandler(SCHEME_HSP, "checkGameInstalled", checkGameInstalledHandler);
		setWebClientHandler(SCHEME_HSPLSP, "CanOpenURLScheme", checkGameInstalledHandler);
		setWebClientHandler(SCHEME_HSPLSP, "URLScheme", checkGameInstalledHandler);
		setWebClientHandler(SCHEME_HSP, "setOrientation", new SetOrientationHandler());
		setWebClientHandler(SCHEME_HSP, "openBrowser", new OpenBrowserHandler());
		CloseViewHandler closeViewHandler = new CloseViewHandler();
		setWebClientHandler(SCHEME_HSP, "closeView", closeViewHandler);
		setWebClientHandler(SCHEME_HSPLSP, "close", closeViewHandler);
		setWebClientHandler(SCHEME_HSP, "closeAllView", new CloseAllViewHandler());
		// The same ticket handler instance serves four keys in all.
		GetTicketHandler getTicketHandler = new GetTicketHandler();
		setWebClientHandler(SCHEME_HSP, "getTicket", getTicketHandler);
		setWebClientHandler(SCHEME_HSPLSP, "GetSessionAuthData", getTicketHandler);	
		setWebClientHandler(SCHEME_HSPLSP, "GetSNOLoggedIn", getTicketHandler);	
		setWebClientHandler(SCHEME_HSPLSP, "GetUserNo", getTicketHandler);	
		setWebClientHandler(SCHEME_HSP, "log", new LogHandler());
		setWebClientHandler(SCHEME_HSP, "getPhoneNumber", new GetPhoneNumberHandler());
		setWebClientHandler(SCHEME_HSP, "getPaycoSmsAuthInfo", new GetPaycoSmsAuthInfoHandler());
	}

	/**
	 * Applies the same routing test that process uses, without running anything.
	 */
	public static boolean isSupportedURI(String uri) {
		boolean result;
		final UriData uriData = UriData.createUriData(uri);
		if (uriData == null) {
			Log.w(TAG, "uri parsing is failed: " + uri);
			result = false;
		} else if (SCHEME_HSPUI.equalsIgnoreCase(uriData.getScheme())) {
			result = true;
		} else {
			final String key = uriData.getScheme().toUpperCase() + SCHEME_DELEMETER + uriData.getAction().toUpperCase();
			result = sHandlerList.containsKey(key);
		}
		return result;
	}

	/**
	 * 등록된 Handler 목록에서 url에 해당하는 Handler를 찾아 수행 또는 UI를 실행한다.
	 * @param uri Uri
	 */
	public static void process(final String uri, final HSPWebClientCB callback) {
		final UriData uriData = UriData.createUriData(uri);
		if (uriData == null) {
			Log.w(TAG, "uri parsing is failed: " + uri);

			// A parse failure is not thrown. It is reported through the callback on the UI thread,
			// with a null first argument.
			UiThreadUtil.runOnUiThread(new Runnable() {
				public void run() {
					HSPResult result = HSPResult.getResult("WEBCLIENTSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_ARGUMENT, "Invalid Uri: " + uri);

					callback.onResult(null, result);
				}
			});
		} else if (SCHEME_HSPUI.equalsIgnoreCase(uriData.getScheme())) {
			// HSPUI URIs skip the handler map, and their action is resolved through HSPUiFactory
			// instead.
			final HSPUiUri uiUri = HSPUiFactory.getUiUri(uriData.getAction());

			Runnable runnable;
			if (uiUri != null) {
				// Parameters are attached before the launch is posted, so the launcher already has
				// them when it runs on the UI thread.
				uiUri.setParameter(uriData.getParameter());

				runnable = new Runnable() {
					public void run() {
						HSPResult result = HSPUiLauncher.getInstance().launch(uiUri);

						callback.onResult(null, result);
					}
				};
			} else {
				runnable = new Runnable() {
					public void run() {
						HSPResult result = HSPResult.getResult("WEBCLIENTSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_ARGUMENT, "Unregisted UI Uri: " + uri);

						callback.onResult(null, result);
					}
				};
			}
			// Either the launch or the unregistered-UI result runs on the UI thread, and each
			// passes its HSPResult straight to the callback.
			UiThreadUtil.runOnUiThread(runnable);
		} else {
			final String key = uriData.getScheme().toUpperCase() + SCHEME_DELEMETER + uriData.getAction().toUpperCase();

			final HSPWebClientHandler handler = (HSPWebClientHandler) sHandlerList.get(key);
			if (handler != null) {
				// Handlers run on the thread pool, not the UI thread, and each handler decides on
				// which thread it calls the callback.
				HSPThreadPoolManager.execute(new Runnable() {
					public void run() {						
						handler.process(uri, callback);
					}
				});
			} else {
				// An unknown scheme and action pair gets an invalid-argument result that names the
				// full URI.
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						HSPResult result = HSPResult.getResult("WEBCLIENTSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_ARGUMENT, "Unregisted Web Client Uri: " + uri);

						callback.onResult(null, result);
					}
				});
			}
		}
	}

	/**
	 * Handler를 목록에서 제거한다.<br>
	 * @param scheme Uri의 scheme
	 * @param action Uri의 action
	 * @exception IllegalArgumentException scheme, action이 {@code null}인 경우
	 */
	public static void removeWebClientHandler(final String scheme, final String action) {
		if (scheme == null) {
			throw new IllegalArgumentException("scheme is null");
		}
		if (action == null) {
			throw new IllegalArgumentException("action is null");
		}

		// The key is built the same way as in setWebClientHandler, so mixed-case input removes the
		// same entry. Removing an absent key changes nothing.
		final String key = scheme.toUpperCase() + SCHEME_DELEMETER + action.toUpperCase();
		Log.v(TAG, "removeHandler(" + key + ")");

		sHandlerList.remove(key);
	}

	/**
	 * Handler를 등록한다. 동일한 Handler가 존재하면 새로운 Handler로 변경된다.<br>
	 * @param scheme Uri의 scheme
	 * @param action HspWC Uri의 action
	 * @param handler HspWC Uri를 처리하는 Handler
	 * @exception IllegalArgumentException scheme, action, handler가 {@code null}인 경우
	 */
	public static void setWebClientHandler(final String scheme, final String action, final HSPWebClientHandler handler) {
		if (scheme == null) {
			throw new IllegalArgumentException("scheme is null");
		}
		if (action == null) {
			throw new IllegalArgumentException("action is null");
		}
		if (handler == null) {
			throw new IllegalArgumentException("handler is null");
		}

		final String key = scheme.toUpperCase() + SCHEME_DELEMETER + action.toUpperCase();
		Log.v(TAG, "setHandler(" + key + ")");

		// put replaces any handler already under this key, so a registration made after initialize
		// overrides the built-in one for that scheme and action.
		sHandlerList.put(key, handler);
	}
}
