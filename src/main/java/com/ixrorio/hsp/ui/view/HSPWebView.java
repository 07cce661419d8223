/*
 * Web view container that picks the URL to load from its UI URI and adds device, locale, game and
 * login query parameters to it, then handles page events through the dialog manager. When the
 * useHSPWebUiBase parameter is "true", getWebUrl chooses a target by action through getHSPWebUrl;
 * otherwise it adds the same parameter map to the base container's URL. JavaScript alert and
 * confirm calls open native dialogs that resolve the JsResult, and page start and finish open and
 * close a progress dialog. A load error reports a stability index and falls back to a bundled
 * error page. For the message.list action, a listener added in onResume refreshes messages in the
 * page and is removed in onPause.
 */
package com.ixrorio.hsp.ui.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.HSPMessage.HSPReceiveMessageListener;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPServiceProperties.HSPServerName;
import com.ixrorio.hsp.HSPServiceProperties.HSPWebName;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.WebViewBaseContainer;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.TimeZoneUtil;

import java.util.HashMap;
import java.util.Map;

public class HSPWebView extends WebViewBaseContainer {
	private static final String TAG = "HSPWebView";
	
	
	/**
	 * Set once in the constructor; any value other than a case-insensitive "true", including a
	 * missing parameter, gives false.
	 */
	private final boolean mUseHSPWebUiBase;
	/**
	 * Assigned only in onResume for the message.list action, and unregistered from HSPMessage in
	 * onPause.
	 */
	private HSPReceiveMessageListener mReceiveMessageListener;

	public HSPWebView(HSPUiUri uriInfo) {
		super(uriInfo);
		String useHSPUiBase = uriInfo.getParameter("useHSPWebUiBase");
		if ("true".equalsIgnoreCase(useHSPUiBase)) {
			mUseHSPWebUiBase = true;
		} else {
			mUseHSPWebUiBase = false;
		}
	}

	private String getHSPJPWebUrl(String webUrl) {
		// A null address gives null, which makes getHSPWebUrl show its error dialog.
		if (webUrl == null)
			return null;
		return StringUtil.makeRequestURLString(webUrl, getHSPWebUiJPParamMap());
	}

	/**
	 * Smaller parameter set used for Japan-locale pages: game ID, SDK and game versions, device
	 * model, OS release and country.
	 */
	private static Map getHSPWebUiJPParamMap() {
		HSPCore hsp = HSPCore.getInstance();
		Map queryMap = new HashMap();
		queryMap.put("gid", HSPCore.getInstance().getGameID());
		queryMap.put("hver", HSPUtil.getHSPVersion());
		queryMap.put("gver", hsp.getGameVersion());
		queryMap.put("dname", Build.MODEL);
		queryMap.put("os", Build.VERSION.RELEASE);
		queryMap.put("_locale", LocaleUtil.getCountry());
		return queryMap;
	}
	/**
	 * HSP Web UI를  사용하기 위하여 설정해야 하는 Query 사전을 생성해서 리턴하는 메소드
	 */
	private static Map getHSPWebUiParamMap() {
		Map queryMap = new HashMap();
		queryMap.put("_device", Build.MODEL);
		queryMap.put("_osVer", Build.VERSION.RELEASE);
		queryMap.put("_timezoneparam", TimeZoneUtil.getUTCTimeZoneString());
		queryMap.put("_osNo", Integer.toString(2));
		queryMap.put("_hspVer", HSPUtil.getHSPVersion());
		queryMap.put("_countrycode", LocaleUtil.getCountry());
		queryMap.put("_language", LocaleUtil.getLanguage());
		
		// With language "zh" and country "TW", _adminLocale becomes "tw"; any other language, such
		// as "ko", is sent unchanged.
		String localeCode = LocaleUtil.getLanguage();
		if ("zh".equalsIgnoreCase(localeCode)) {
			localeCode = LocaleUtil.getCountry();
			localeCode = localeCode.toLowerCase();
		}
		queryMap.put("_adminLocale", localeCode);
		
		// Without a core instance, only the device and locale parameters built above are returned.
		HSPCore hsp = HSPCore.getInstance();
		if (hsp != null) {
			queryMap.put("_memberNo", Long.toString(hsp.getMemberNo()));
			queryMap.put("_gameNo", Integer.toString(hsp.getGameNo()));
			queryMap.put("_gameVer", hsp.getGameVersion());
			
			HSPConfiguration config = HSPCore.getInstance().getConfiguration();
			if (config != null) {
				queryMap.put("_market", config.getMarketCode());
				queryMap.put("_locale", config.getLocale());
			}
			
			/* 서비스 도메인 코드 설정 */
			String serviceDomain = HSPServiceDomain.getServiceDomain();
			if (serviceDomain != null) {
				queryMap.put("_serviceDomain", serviceDomain);
			}
			
			/* 서비스 유저 아이디 설정 */
			LoginService loginService = LoginService.getLoginService();
			if (loginService != null) {
				queryMap.put("_serviceUserId", loginService.getUserId());
			}

			// The branches are tried in this order and only the first domain that matches adds its
			// auth parameters; if none match, no auth parameters are added.
			if(HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) {
				//gamecn
				queryMap.put("_neoIdAccessToken", StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()));
				queryMap.put("_clientId", LncInfoManager.getIdpClientId());
				queryMap.put("LANG_TYPE", "zh_TW");
				// When the extra data is empty, a fixed _authTicket is sent in place of the
				// URL-encoded core ticket.
				if(StringUtil.isEmpty(HSPSilosService.getExtraData())) {
					queryMap.put("_authTicket", "1234567890");
				} else {
					queryMap.put("_authTicket", StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()));
				}
				queryMap.put("_exMemberNo", LoginService.getLoginService().getUserId());
			} else if(HSPServiceDomain.isGreeGame()) {
				//greegame
				queryMap.put("_neoIdAccessToken", StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()));
				queryMap.put("_clientId", LncInfoManager.getIdpClientId());
				queryMap.put("LANG_TYPE", "ja");
				if(StringUtil.isEmpty(HSPSilosService.getExtraData())) {
					queryMap.put("_authTicket", "1234567890");
				} else {
					queryMap.put("_authTicket", StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()));
				}
				String exMemberNo = "";
				// Any exception while reading user_id from the IdP data leaves _exMemberNo empty,
				// so building the URL does not fail.
				try {
					exMemberNo = LoginService.getLoginService().getIdpData().getIdpDataMap().get("user_id");
				} catch(Exception e) {}
				queryMap.put("_exMemberNo", exMemberNo);
			} else if(HSPServiceDomain.isGlobalGame()) {
				queryMap.put("_neoIdAccessToken", StringUtil.getUrlEncodedString(HSPSilosService.getExtraData()));
				queryMap.put("_clientId", LncInfoManager.getIdpClientId());
			}  else if (HSPServiceDomain.isKakaoGame()) {
				// This branch sends the core ticket without URL encoding, or an empty _authTicket
				// when the extra data is empty.
				if (StringUtil.isEmpty(HSPSilosService.getExtraData())) {
					queryMap.put("_authTicket", "");
				} else {
					queryMap.put("_authTicket", HSPCore.getInstance().getTicket());
				}
				queryMap.put("_launchingzone", HSPConfiguration.getInstance(ResourceUtil.getContext()).getLaunchingZone());
			}
		}
		
		return queryMap;
	}
	
	private String getHSPWebUiUrl(String webAction) {
		// With no configured base, null is returned and the caller shows an error dialog.
		String webUiBase = HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_WEBUIBASE);
		if (webUiBase == null) {
			return null;
		}
		
		// The action is appended directly to the base, so "message.list" becomes base +
		// "message.list" before the parameters are added.
		return StringUtil.makeRequestURLString(webUiBase + webAction, getHSPWebUiParamMap());
	}
	
	private String getHSPWebUrl() {
		// Actions match without regard to case; an action not listed below leaves webUrl null.
		String action = getUiUri().getAction();
		String webUrl = null;
		
		if ("message.list".equalsIgnoreCase(action)) {
			
			// Cookies are cleared before the message list only under the Japan locale.
			if (HSPLocaleUtil.isJapan()) {
				removeAllCookies();
			}
			
			webUrl = getHSPWebUiUrl(action);
		} else if("gameplus".equalsIgnoreCase(action)) {
			if (HSPLocaleUtil.isJapan()) {
				webUrl = getHSPJPWebUrl(HSPCore.getInstance().getServiceProperties().getServerAddress(HSPServerName.HSP_SERVERNAME_GAME_PLUS));
			} else {
				webUrl = StringUtil.makeRequestURLString(LncInfoManager.getGamePlusUrl(), getHSPWebUiParamMap());
			}
		} else if ("supports.cscenter".equalsIgnoreCase(action)) {
			String serverAddr = LncInfoManager.getCustomerCenterUrl();
			// The Japan check combined with isGreeGame must come before the Japan-only check, or
			// those games would get the smaller parameter set instead of the full one.
			if(HSPLocaleUtil.isJapan() && HSPServiceDomain.isGreeGame())
				//greegame
				webUrl = StringUtil.makeRequestURLString(serverAddr, getHSPWebUiParamMap());
			else if(HSPLocaleUtil.isJapan())
				webUrl = getHSPJPWebUrl(serverAddr);
			else
				webUrl = StringUtil.makeRequestURLString(serverAddr, getHSPWebUiParamMap());
		} else if ("supports.notice".equalsIgnoreCase(action)) {
			StringBuilder ourl = new StringBuilder();
			String serverAddr = HSPCore.getInstance().getServiceProperties().getServerAddress(HSPServerName.HSP_SERVERNAME_NOTICE);
			ourl.append(serverAddr).append("/notice.nhn")
					.append("?").append("gameNo=");
			ourl.append(HSPCore.getInstance().getGameNo());
			ourl.append("&").append("osType=").append("ANDROID");
			webUrl = serverAddr == null ? null : StringUtil.makeRequestURLString(ourl.toString(), getHSPWebUiParamMap());
		} else if ("supports.faq".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_FAQ_URL), getHSPWebUiParamMap());
		} else if ("supports.terms.privacy".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_PRIVACY_URL), getHSPWebUiParamMap());
		} else if ("supports.terms.personal.collection".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_PERSONALINFO_COLLECTION), getHSPWebUiParamMap());
		} else if ("supports.terms.use".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_TERMS_URL), getHSPWebUiParamMap());
		}  else if ("supports.terms.ixrorio".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_SMART_TERMS_URL), getHSPWebUiParamMap());
		} else if ("supports.terms.punish".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_PUNISH_INFO_URL), getHSPWebUiParamMap());
		} else if ("supports.toast.event".equalsIgnoreCase(action)) {
			webUrl = StringUtil.makeRequestURLString(HSPCore.getInstance().getServiceProperties().getWebURL(HSPWebName.HSP_WEBNAME_TOAST_EVENT_URL), getHSPWebUiParamMap());
		}
		
		Log.d(TAG, "getHSPWebUrl(): action=" + action + ", url=" + webUrl);
		
		// Every null result shows an internal-error alert tagged UILAUNCHER, and null is still
		// returned to the caller.
		if (webUrl == null) {
			HSPResultUtil.showErrorAlertDialog(HSPResult.getResult("UILAUNCHER", HSPResultCode.HSP_RESULT_CODE_INTERNAL_ERROR));
		}
		
		return webUrl;
	}


	@Override
	protected String getWebUrl() {
		// With the flag off, the container's own URL gets the full parameter map; with it on, the
		// URL depends on the action.
		return mUseHSPWebUiBase ? getHSPWebUrl() : StringUtil.makeRequestURLString(super.getWebUrl(), getHSPWebUiParamMap());
	}

	@Override
	protected boolean onJsAlert(WebView view, String url, String message, 
			final JsResult result) {
		Log.d(TAG, "onJsAlert: " + url);
		// Returning true tells the WebView the app shows the dialog; the script stays blocked
		// until the JsResult is confirmed, and the result is also handed to DialogManager.
		DialogManager.showAlertDialogWithOkButton(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
		}, result);
		return true;
	}
	
	@Override
	protected boolean onJsConfirm(WebView view, String url, String message, 
			final JsResult result) {
		Log.d(TAG, "onJsConfirm: " + url);
		// OK confirms and Cancel cancels, so the page's confirm() returns true or false.
		DialogManager.showAlertDialogWithOkCancelButton(
				message,				
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				},
				new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();											
					}
				},
				result);
		return true;
	}
	@Override
	protected void onPageFinished(WebView view, String url) {
		Log.d(TAG, "onPageFinished: " + url);
		// mUseUserTitle comes from the base container; when it is false, the loaded page's title
		// replaces the current one.
		if (mUseUserTitle == false) {
			setTitle(view.getTitle());
		}
		// Closing all progress dialogs covers those opened by several onPageStarted calls, such as
		// during redirects.
		DialogManager.closeAllProgressDialog();
	}
	
	@Override
	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted: " + url);
		DialogManager.showProgressDialog();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (mReceiveMessageListener != null) {
			HSPMessage.removeMessageReceiveListener(mReceiveMessageListener);
		}
	}

	@Override
	protected void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.d(TAG, "onReceivedError["+errorCode+"]:["+description+"]:" + failingUrl);

		// Each load error is reported as a stability-index event before the fallback page loads.
		HSPBip.reportStabilityIndex("ERROR",
                "HSP_STAIND_WEBVIEW_ERROR",
                "onReceivedError["+errorCode+"]:["+description+"]:",
                "url:" + failingUrl);

		String defaultPage = "network_error/network_error.htm";
		try {
			// Opening and closing the asset checks that it exists; if it is missing, the exception
			// is logged and the failed page is left in place.
			ResourceUtil.openAsset(defaultPage).close();
			view.loadUrl("file:///android_asset/" + defaultPage);
		} catch (Exception e) {
			Log.d(TAG, "default page not found:" + defaultPage);
			e.printStackTrace();
		}
		// The progress dialog is closed whether or not the fallback page could be loaded.
		DialogManager.closeAllProgressDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String action = getUiUri().getAction();
		// A new listener is made on each resume for message.list, which pairs with its removal in
		// onPause.
		if ("message.list".equalsIgnoreCase(action)) {
			mReceiveMessageListener = new HSPReceiveMessageListener() {
				@Override
				public void onMessageReceive(HSPMessage msg) {
					Log.d(TAG, "Received Message and load: javascript:HspMessage.updateMessages();");
					// Calls the page's HspMessage.updateMessages() in mWebView, the base
					// container's web view, so the list refreshes without reloading the page.
					mWebView.loadUrl("javascript:HspMessage.updateMessages();");
				}
			};
			HSPMessage.addMessageReceiveListener(mReceiveMessageListener);
		}
	}
}
