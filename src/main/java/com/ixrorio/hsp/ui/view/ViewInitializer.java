package com.ixrorio.hsp.ui.view;

import android.content.Context;

import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;

/**
 * HSP 기본 View들을 등록하는 Class<br>
 * 서비스 도메인별 View는 이후에 실행되는 도메인별 Initializer가 등록하거나 덮어쓴다.
 */
public final class ViewInitializer {
	private static final String TAG = "ViewInitializer";

	private static final String WEB_VIEW = "com.ixrorio.hsp.ui.view.HSPWebView";
	private static final String TOAST_LOGIN_WEB_VIEW = "com.cynebex.hsp.auth.login.view.ToastLoginWebView";

	private ViewInitializer() {
	}

	public static void initialize(Context context) {
		Log.d(TAG, "initialize()");

		// top bar: created by MainViewContainer for every screen
		if (HSPServiceDomain.isObdaNo()) {
			HSPUiFactory.registerUiUri("topbar", "com.ixrorio.hsp.ui.view.TopBarViewToast");
		} else {
			HSPUiFactory.registerUiUri("topbar", "com.ixrorio.hsp.ui.view.TopBarView");
		}

		// web pages: "webview" loads its "weburl", the others build their URL from the action
		HSPUiFactory.registerUiUri("webview", WEB_VIEW);
		String[] hspWebPages = {
				"message.list", "gameplus", "supports.cscenter", "supports.notice", "supports.faq",
				"supports.terms.privacy", "supports.terms.personal.collection", "supports.terms.use",
				"supports.terms.ixrorio", "supports.terms.punish", "supports.toast.event" };
		for (int i = 0; i < hspWebPages.length; i++) {
			HSPUiFactory.registerUiUri(hspWebPages[i], WEB_VIEW, "useHSPWebUiBase=true");
		}
		HSPUiFactory.registerUiUri("supports.terms.alert.view", "com.ixrorio.hsp.ui.view.ToastTermsView");

		// profile photo
		HSPUiFactory.registerUiUri("profile.myprofile.photopick", "com.ixrorio.hsp.ui.view.profile.MyProfilePhotoPickView");
		HSPUiFactory.registerUiUri("profile.myprofile.photocrop", "com.ixrorio.hsp.ui.view.profile.MyProfilePhotoCropView");

		// sns
		HSPUiFactory.registerUiUri("sns.oauth.webview", "com.ixrorio.hsp.sns.view.HSPSnsOAuthWebview");
		HSPUiFactory.registerUiUri("sns.popup.webview", "com.ixrorio.hsp.sns.view.HSPSnsPopupWebView");

		// auth pages: the login code sets their "weburl"
		String[] authPages = { "auth.welcome", "auth.login", "auth.login.oauth", "auth.mapping.email" };
		for (int i = 0; i < authPages.length; i++) {
			HSPUiFactory.registerUiUri(authPages[i], WEB_VIEW, "_gnbShow=false");
		}
		// Toast login and mapping pages hand their token to ToastWebView's JavaScript interface
		String toastAuthView = HSPServiceDomain.isObdaNo() ? TOAST_LOGIN_WEB_VIEW : WEB_VIEW;
		String[] toastAuthPages = { "auth.login.naver", "auth.login.ixrorio", "auth.mapping", "auth.mapping.band" };
		for (int i = 0; i < toastAuthPages.length; i++) {
			HSPUiFactory.registerUiUri(toastAuthPages[i], toastAuthView, "_gnbShow=false");
		}
	}
}
