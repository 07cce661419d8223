/*
 * Hosts a web page inside a container screen. The constructor builds and configures a WebView from
 * parameters of the UI URI. onResume loads the "weburl" parameter once, and onPause saves the
 * current page back into it. Two nested adapters receive the WebView and chrome callbacks and
 * forward each one to a protected hook that subclasses can override; most hooks are empty here. A
 * navigation is first offered to HSPWebClient, then checked against the mail, phone, map, intent,
 * kakaolink and market schemes, and otherwise loaded in the same WebView. File chooser requests
 * store the page's callback, and onActivityResult answers it by matching the request code.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.UriData;

/**
 * Abstract base class: subclasses can replace getWebUrl to pick the start page, and override the
 * hooks below to react to page events.
 */
public abstract class WebViewBaseContainer extends ContentViewContainer {
    
    private static final String TAG = "WebViewBaseContainer";
    
    /**
     * INTENT_PROTOCOL_INTENT marks where the embedded target of an intent: URL ends, as
     * handleCustomScheme uses it.
     */
    public static final String INTENT_PROTOCOL_START = "intent:";
    public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
    public static final String INTENT_PROTOCOL_END = ";end;";
    public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
 
    /**
     * Prefix that handleCustomScheme tests to route store URLs.
     */
    private static final String MARKET_SCHEME = "market";
    private static final String SCHEME_DELEMETER = "://";


    /**
     * Two distinct request codes let onActivityResult tell a single-file answer (openFileChooser)
     * from an array answer (onShowFileChooser).
     */
    private static final int FILECHOOSER_REQ_CODE = 1;
    private static final int SHOW_FILECHOOSER_REQ_CODE = 2;

    /**
     * Both adapters hold a back reference to this instance for its whole lifetime.
     */
    private final WebViewClientImpl mWebViewClient;
    private final WebChromeClientImpl mWebChromeClient;
    /**
     * True until the first onResume tries a load; onCreate sets it again, so a recreated screen
     * loads once more.
     */
    private boolean misFirstLoad = true;
    
    
    public final WebView mWebView;
    protected final WebSettings mWebSettings;

    protected final boolean mUseWebClient;
    protected final boolean mUseUserTitle;

    /**
     * Pending callback for the single-Uri chooser; it is set when the chooser opens and cleared
     * after it has been answered.
     */
    private ValueCallback mUploadMessage = null;
    /**
     * Pending callback for the Uri-array chooser started by onShowFileChooser, cleared the same
     * way.
     */
    private ValueCallback mUploadMessage_list = null;
    
    protected WebViewBaseContainer(HSPUiUri uiUri) {
        super(uiUri);
        // Only a value equal to "false", in any letter case, turns HSP URL interception off; any
        // other value, or a null one, keeps it on, because equalsIgnoreCase(null) is false.
        mUseWebClient = !"false".equalsIgnoreCase(uiUri.getParameter("_usewebclient"));
        // A fixed title from the "_title" parameter wins over page titles; onReceivedTitle checks
        // this flag before it replaces the title.
        mUseUserTitle = uiUri.containsParameter("_title");
        if (mUseUserTitle) {
            setTitle(uiUri.getParameter("_title")); 
        }
        
        mWebView = new WebView(ResourceUtil.getActivity());
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on, pages are fitted to the screen width through
        // wide viewport plus overview mode, and the built-in zoom controls stay off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        mWebSettings.setSavePassword(false);

        mWebSettings.setDomStorageEnabled(true);
        
        
        // 파일 탐색 허용
        mWebSettings.setAllowFileAccess(true);
        

        // WebView 클라이언트를 생성한다.
        // 웹뷰가 URL 을 로딩할때 동적으로 URL을 가로채서 HSP API 를 로컬 호출하기 위해 로딩되는 URL 을 가로채게 된다. 
        mWebViewClient = new WebViewClientImpl(this);
        mWebChromeClient = new WebChromeClientImpl(this);
        
        // The clients are installed here, before onResume issues the first loadUrl, so the first
        // page load already goes through the adapters.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        
        // HW 가속을 허용하지 않는 설정이면 소프트웨어 레이어를 사용한다.
        if (Build.VERSION.SDK_INT >= 11) {
            // setLayerType exists only from API 11, hence the version gate around this
            // configuration check.
            if (!HSPConfiguration.getInstance(ResourceUtil.getContext()).isWebviewHardwareAccelerate()) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        
        mWebView.setVerticalScrollbarOverlay(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content mode exists from API 21; compatibility mode lets a secure page load
            // some insecure subresources the way older WebViews did.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // ContentView 로 webview 를 지정한다. 
        ViewGroup view = new FrameLayout(ResourceUtil.getContext());
        // The color is looked up by resource key, and the WebView fills this frame as its only
        // child.
        view.setBackgroundColor(ResourceUtil.getColor("hsp.common.background"));
        view.addView(mWebView);
        mWebView.requestFocus();
        setView(view);
    }
    
    @Override
    protected void onCreate() {
        misFirstLoad = true;
    }

    @Override
    protected void onResume() {
    	// 한번만 loadUrl 을 호출한다.
        if (misFirstLoad) {
            // getWebUrl may be overridden. A null result skips loading but still clears the flag,
            // so later resumes do not retry.
            String url = getWebUrl();
            Log.d(TAG, "Web URL: " + url);
            if (url != null) {
            	// A start URL with a handled scheme, such as tel:, goes to another app, and this
            	// screen closes because nothing is loaded into the WebView.
            	if(handleCustomScheme(url)){
            		closeView();
            	}else{
					mWebView.loadUrl(url);
            	}
            }
            
            misFirstLoad = false;
        }
    }

    @Override
    protected void onPause() {
        // Saves the page shown now. After onCreate resets misFirstLoad, the default getWebUrl
        // returns this value, so the next onResume reopens this page instead of the starting URL.
        // getUrl can be null before any page has loaded.
        getUiUri().setParameter("weburl", mWebView.getUrl());
    }
    
    @Override
    protected void onTopBarPressed() {
        // Tapping the top bar scrolls the page; passing true jumps all the way to the top instead
        // of moving one page.
        mWebView.pageUp(true);
    }

    protected String getWebUrl() {
        return getUiUri().getParameter("weburl");
    }    
    
    @Override
    protected void onBackButtonPressed() {
    	Log.d(TAG, "onBackButtonPressed");
        if(mWebView.canGoBack()) {
            // Stopping first cancels any load in progress before moving back in history. With no
            // history, the base container's back handling runs instead.
            mWebView.stopLoading();
            mWebView.goBack();
        } else {
            super.onBackButtonPressed();
        }
    }
    
    
    /**
     * 기본 비디오 포스터 이미지를 반환한다.
     * @return
     */
    protected final Bitmap getDefaultVideoPoster() {
        return mWebChromeClient.getDefaultVideoPoster();
    }

    /**
     * 비디오 로딩 중에 보여줄 뷰를 반환한다.
     */
    protected final View getVideoLoadingProgressView() {
        return mWebChromeClient.getVideoLoadingProgressView();
    }

    
    /**
     * 방문 기록을 콜백으로 전달받는다.
     * 
     * @param callback
     */
    protected final void getVisitedHistory(ValueCallback<String[]> callback) {
        mWebChromeClient.getVisitedHistory(callback);
    }
    
    protected final void removeAllCookies() {
        // On older platform versions, CookieSyncManager.createInstance must run before
        // CookieManager is used; calling it again returns the existing instance.
        CookieSyncManager.createInstance(ResourceUtil.getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    
    final boolean handleWebClient(final WebView view, String url) {
    	Log.d(TAG, "handleWebClient: " + url);
        if (mUseWebClient) {
            final UriData data = UriData.createUriData(url);
            if (data == null) {
                Log.e(TAG, "Illegal URL: " + url);
            } else if (HSPWebClient.isSupportedURI(data.getScheme() + "://" + data.getAction())) {
                // The callback may arrive off the UI thread, so the reply URL is loaded on the UI
                // thread, as WebView requires. A null reply URL drops the result, and the result
                // hook is not called.
                HSPWebClient.process(url, new HSPWebClientCB() {
                    @Override
                    public void onResult(final String url, final HSPResult result) {
                        if (url != null) {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                public void run() {
                                	Log.v(TAG, "call javascript: " + url);
                                    view.loadUrl(url);
                                    handleWebClientHandlerResult(data, result);
                                }
                            });
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }
    
    /**
     * Hook run on the UI thread just after the reply URL from HSPWebClient was loaded, given the
     * parsed request and its result; it is empty here.
     */
    protected void handleWebClientHandlerResult(UriData uriData, HSPResult result) {
    }
    
    
    /**
     * Opens the given URL with a VIEW intent. If no installed app can handle it, falls back to a
     * fixed store details page. NEW_TASK lets the start succeed even when the context used is not
     * an Activity.
     */
    private void openKakaolink(String customUrl){
		// 카카오 링크를 체크해보고 거기에 맞게 마켓으로 보내주는 등의 작업을 한다.
		try{
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ResourceUtil.getContext().startActivity(intent);
		}catch (ActivityNotFoundException e) {
			
			Log.d(TAG, "ActivityNotFoundException :: "+e.getMessage());
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ResourceUtil.getContext().startActivity(intent);			
		}
    }
    
    
	/**
	 * URL 스킴에 따라 처리할 곳을 정한다 (market, tel, mailto, intent, kakaolink).
	 *
	 * @param url
	 * @return
	 */
    private boolean mIsOpenKakaoLink = false;
    /**
     * Returns true when the URL was sent outside the WebView or must not be loaded, so callers
     * skip loadUrl; onResume also closes the view in that case. Unrecognised schemes, including
     * http and https, and intent: URLs without the #Intent; marker return false.
     */
    private boolean handleCustomScheme(String url){
    	
    	Log.d(TAG, "handleCustomScheme : "+url);
    	
    	boolean isHandle = false;
    	
    	
    	// Mail, phone and map queries go to whatever app the system picks; the geo case matches
    	// only the exact 0,0 query form.
    	if(url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("geo:0,0?q=") ){
    		AppUtil.launchDefaultViewer(Uri.parse(url)); //Open App or Web.
    		isHandle = true;
    	}else if(url.startsWith("intent:")){

			int start = "intent:".length();
			int end = url.indexOf(INTENT_PROTOCOL_INTENT);

			if (end >= 0) {
				String customUrl = url.substring(start, end); 
				Log.d(TAG, "customUrl :: "+customUrl);

				if(!customUrl.contains("kakaolink")){
					isHandle = true;
				}else{
					// 카카오 링크를 체크해보고 거기에 맞게 마켓으로 보내주는 등의 작업을 한다.
					// intent://send?...  =>  kakaolink://send?...
					openKakaolink(customUrl);
					isHandle = true;
				}
			}
    	}else if(url.startsWith("kakaolink")){
    		
    		// Arms a one-shot flag: the next market URL after a direct kakaolink open is consumed
    		// without opening anything. The intent: path above opens the link without setting this
    		// flag.
    		mIsOpenKakaoLink = true;
			openKakaolink(url);
			isHandle = true;
    	}else if(url.startsWith(MARKET_SCHEME)){
			// Clearing the flag means only that one market URL is swallowed; later store URLs open
			// normally.
			if(mIsOpenKakaoLink){
				mIsOpenKakaoLink = false;
				isHandle = true;
			}else{
				AppUtil.launchDefaultViewer(Uri.parse(url)); //Open App or Web.
				isHandle = true;
			}
    	}
    	
    	return isHandle;
    }
    
    
    
    /**
     * Hook consulted for key events; returning false leaves the event to the WebView.
     */
    protected boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    /**
     * Default navigation handling. From the adapter it is reached only after handleWebClient
     * declined the URL. It always returns true, so the WebView never loads by itself: ordinary
     * URLs are loaded here with loadUrl, custom schemes are sent out, and a null view or URL is
     * dropped.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {

    	if(view != null && url != null){
			if(!handleCustomScheme(url)){
	            view.loadUrl(url);
			}
    	}

        return true;
    }
    
    /**
     * The hooks from here on are empty or return defaults so subclasses can override them; the
     * adapters forward each platform callback to the hook of the same name.
     */
    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    protected void onFormResubmission(WebView view, Message dontResend, Message resend) {
    }

    protected void onLoadResource(WebView view, String url) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    protected void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    protected void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    protected void onScaleChanged(WebView view, float oldScale, float newScale) { 
    }
    
    
    
    protected void onCloseWindow(WebView window) {
    }

    protected void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    /**
     * Returning false declines to open a new window, the same as the platform default.
     */
    protected boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return false;
    }

    protected void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    }

    protected void onGeolocationPermissionsHidePrompt() {
    }

    protected void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    protected void onHideCustomView() {
    }

    /**
     * The JavaScript dialog hooks return false, so the WebView shows its own default dialog.
     */
    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    protected boolean onJsTimeout() {
        return false;
    }

    protected void onProgressChanged(WebView view, int newProgress) { 
	  
    }

    protected void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    }
    
    protected void onReceivedIcon(WebView view, Bitmap icon) {
    }

    /**
     * Page titles replace the screen title only when no _title parameter was given.
     */
    protected void onReceivedTitle(WebView view, String title) {
        Log.d(TAG, "onReceivedTitle: " + title);
        if (!mUseUserTitle) {
            setTitle(title);
        }
    }

    protected void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    protected void onRequestFocus(WebView view) {
    }

    protected void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    
    /**
     * Older WebViews ask for one file. Any openable content type is offered through a system
     * chooser, and the answer comes back in onActivityResult under FILECHOOSER_REQ_CODE. A second
     * request before an answer replaces the stored callback.
     */
    protected void openFileChooser(final ValueCallback<Uri> uploadMsg) {
    	Log.d(TAG, "openFileChooser");
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		
		startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_REQ_CODE);
    }

    /**
     * Returning true tells the WebView the request is taken and that the callback will be answered
     * later from onActivityResult.
     */
    protected boolean onShowFileChooser(ValueCallback<Uri[]> list) {
    	Log.d(TAG, "openFileChooser");
		mUploadMessage_list = list;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		
		startActivityForResult(Intent.createChooser(i, "File Chooser"), SHOW_FILECHOOSER_REQ_CODE);
		return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult: " + requestCode + " : " + resultCode);

    	// A cancel or missing data delivers null, which ends the pending request in the WebView;
    	// the callback is cleared after this single use.
    	if (requestCode == FILECHOOSER_REQ_CODE) { 
		    if (mUploadMessage == null) return; 
		    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData(); 
		    mUploadMessage.onReceiveValue(result); 
		    mUploadMessage = null; 
		}
    	
    	
    	if(requestCode == SHOW_FILECHOOSER_REQ_CODE){
    		if (mUploadMessage_list == null) return;
    		
    		Uri[] result;
			if (data == null || resultCode != Activity.RESULT_OK) {
				result = null;
			} else {
				// Only one file is returned, wrapped as a one-element array built from the
				// intent's data string.
				result = new Uri[]{ Uri.parse(data.getDataString()) };
			}
			
			mUploadMessage_list.onReceiveValue(result);
			mUploadMessage_list = null;
    	}
	}
    
    
    /**
     * Each override passes its arguments unchanged to the container hook of the same name and
     * returns that hook's result.
     */
    static class WebViewClientImpl extends WebViewClient {
        
        private final WebViewBaseContainer mInstance;
        
        WebViewClientImpl(WebViewBaseContainer instance) {
            mInstance = instance;
        }
        
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            mInstance.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            mInstance.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            mInstance.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mInstance.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mInstance.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mInstance.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            mInstance.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            mInstance.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            mInstance.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return mInstance.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	Log.d(TAG, "url :: "+url);
        	
            // Order matters here: HSP interception runs first, and only when it returns false do
            // the custom-scheme check and plain load in shouldOverrideUrlLoading run, which always
            // returns true.
            return mInstance.handleWebClient(view, url) || mInstance.shouldOverrideUrlLoading(view, url);
        }
    }
    
    
    /**
     * Forwards chrome callbacks one to one, like WebViewClientImpl, and adds entry points for both
     * the single-Uri and the Uri-array file chooser.
     */
    static class WebChromeClientImpl extends WebChromeClient {
        
        private final WebViewBaseContainer mInstance;
        
        WebChromeClientImpl(WebViewBaseContainer instance) {
            mInstance = instance;
        }
        
        @Override
        public void onCloseWindow(WebView window) {
            mInstance.onCloseWindow(window);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            mInstance.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return mInstance.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            mInstance.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mInstance.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            mInstance.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            mInstance.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mInstance.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mInstance.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mInstance.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mInstance.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            return mInstance.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mInstance.onProgressChanged(view, newProgress);
        }
        
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            mInstance.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            mInstance.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mInstance.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            mInstance.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onRequestFocus(WebView view) {
            mInstance.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mInstance.onShowCustomView(view, callback);
        }

        /**
         * All three openFileChooser signatures ignore the accept type and capture extras and open
         * the same any-type chooser.
         */
        public void openFileChooser(ValueCallback uploadMsg) {
            mInstance.openFileChooser(uploadMsg);
        }
        
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mInstance.openFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The WebView and FileChooserParams are ignored; the chooser always offers any
            // openable type.
            return mInstance.onShowFileChooser(filePathCallback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mInstance.openFileChooser(uploadMsg);
        }
    }
}
