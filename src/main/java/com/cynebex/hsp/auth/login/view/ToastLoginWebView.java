package com.cynebex.hsp.auth.login.view;

import android.util.Log;

import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.view.ToastWebView;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.LoginUtil.LoginType;

/**
 * 각 IDP 로그인 웹뷰에 기초가 되는 부분을 모아놓은 기본 클래스
 */
public class ToastLoginWebView extends ToastWebView {
	private static final String TAG = "ToastLoginWebView";
	public ToastLoginWebView(HSPUiUri uri) {
		super(uri);

		// 로그인 진행 상태를 초기화한다.
		LoginService.getLoginService().setIsLoginProcessing(false);
		// A login or mapping page sets the type; the redirect page goes on with the flow's type.
		if (!"auth.login.webview".equals(uri.getAction())) {
			initLoginType(uri);
		}

		// The channel ID always comes from the "toast" IDP entry.
		mChannelId = LncInfoManager.getIdpInfo("toast").getId();
		
		// WEB view 사용하는 LOGIN 에서만 사용한다.
		ProfilingManager.startTimeMeasure("IDPLogin");
	}
	
    /**
     * A mapping page ("auth.mapping...") or a page with mappingOverwriteYN maps; any other page
     * logs in.
     */
    protected void initLoginType(HSPUiUri uri) {
		
		Log.d(TAG, "initLoginType");
    	
		String overwriteYN = uri.getParameter("mappingOverwriteYN");
		if (overwriteYN != null || uri.getAction().startsWith("auth.mapping")) {
			if ("Y".equalsIgnoreCase(overwriteYN)) {
				LoginUtil.mLoginTp = LoginType.OVERWRITE_MAPPING;
			} else {
				LoginUtil.mLoginTp = LoginType.MAPPING;
			}
		} else {
			LoginUtil.mLoginTp = LoginType.LOGIN;
		}
	}
	
	@Override
    protected void loginByOAuth(OAuthData adata) {
		
		Log.d(TAG, "loginByOAuth");
		
		// WEB view 사용하는 LOGIN 에서만 사용한다.
		ProfilingManager.endTimeMeasure("IDPLogin");
		LoginUtil.loginByOAuth(adata, LoginUtil.mLoginTp);
	}
}
