/*
 * WebView used as a page panel inside a FrameLayout and addressed by a numeric id. Page scripts
 * can call getSource and getSource2 through the interface named ywpwebview, and getSource hands
 * the text to the UI thread. Visibility is the AND of two flags, gVisible and lVisible. Position
 * and size are kept so they can be reapplied, or copied into a child view built with the parent
 * constructor.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.sgf.MainActivity;

import java.lang.reflect.Method;
import java.util.Timer;

public class YWPWebView2 extends WebView{
	static final String logTag = YWPWebView2.class.getSimpleName();
	static boolean debugEnabled = true;

	String baseUrl = "";

	/**
	 * The view is visible only when both gVisible and lVisible are true; see setGVisibility.
	 */
	private boolean gVisible = true;
	private boolean lVisible = true;
	boolean customFontEnabled = true;
	boolean oneLoadCustomFont = false;
	boolean extraFlag = true;

	int viewId;

	private int rectLeft = 0;
	private int rectTop = 0;
	private int rectWidth = 0;
	private int rectHeight = 0;
	private FrameLayout container;
	private YWPWebViewClient viewClient;
	boolean loadFlag = false;

	private View customView = null;

	
	public static final String CUSTOMURLSCHEME_ERRORWV		    = "errorwebview::";
	public static final String CUSTOMURLSCHEME_CLOSEWV			= "closewebview::";
	public static final String CUSTOMURLSCHEME_GETURLHASH		= "geturlhash::";
	public static final String CUSTOMURLSCHEME_PLAYAUDIO		= "playaudio::";
	public static final String CUSTOMURLSCHEME_EXEGMBROWSER		= "exeGMBrowser::";
	public static final String CUSTOMURLSCHEME_PASSMEDALMISSION	= "passmedalmission::";
	
	public static final String	METHOD_KEY					= "coresng::command::";
	public static final String METHOD_SEPARATER			= "::";
	
	// コンストラクター
	@SuppressLint("SetJavaScriptEnabled")
	public YWPWebView2(Context context, int viewId, FrameLayout container) {
		super(context);
		
		this.viewId = viewId;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// add webview setting
	    WebSettings webSettings = this.getSettings();
	    webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);

		// Exposes this object's @JavascriptInterface methods to page scripts as window.ywpwebview.
		this.addJavascriptInterface(this, "ywpwebview");
		
		// Transparent background, so whatever lies behind the view shows through blank areas.
		this.setBackgroundColor(0);
		this.setLongClickable(false);
		this.setOnLongClickListener(new WebViewLongClickListener(this));
		try{
			// Called through reflection so the code still runs where removeJavascriptInterface
			// does not exist; any failure is ignored.
			Method removeJS = this.getClass().getMethod("removeJavascriptInterface", new Class[]{String.class});
			removeJS.invoke(this, new Object[] {"searchBoxJavaBridge_"});
		}catch(Exception e){
		}
		this.container = container;
		this.viewClient = new YWPWebViewClient(this, this);
		this.setWebViewClient(viewClient);
		this.setWebChromeClient(new WebChromeClient());
	}
	
	/**
	 * Builds a view in the parent's container with the parent's flags, rectangle and client state,
	 * but with a new id and no page loaded.
	 */
	public YWPWebView2(Context context, int viewId, YWPWebView2 parent) {
		this(context, viewId, parent.container);

		this.gVisible = parent.gVisible;
		this.lVisible = parent.lVisible;
		this.customFontEnabled = parent.customFontEnabled;
		this.oneLoadCustomFont = parent.oneLoadCustomFont;
		this.extraFlag = parent.extraFlag;
		this.rectLeft = parent.rectLeft;
		this.rectTop = parent.rectTop;
		this.rectWidth = parent.rectWidth;
		this.rectHeight = parent.rectHeight;
		this.loadFlag = parent.loadFlag;
		this.viewClient.copyStateFrom(parent.viewClient);
	}

	public YWPWebView2(Context context, FrameLayout container) {
		// Views built this way carry id -1.
		this(context, -1, container);
	}

	/**
	 * Any value other than View.VISIBLE, including INVISIBLE, counts as hidden; the combined
	 * visibility is then reapplied.
	 */
	final void setLVisibility(int visibility) {
		if ( visibility == View.VISIBLE ) {
			this.lVisible = true;
		}
		else {
			this.lVisible = false;
		}

		setGVisibility(this.gVisible);
	}

	public void enableCustomFont(boolean enable) {
		this.customFontEnabled = enable;
	}

	public boolean getEnableCustomFont() {
		return this.customFontEnabled;
	}

	@JavascriptInterface
	public void getSource(String source) {
		// Bridge calls arrive off the UI thread, so handling is posted to the UI thread.
		MainActivity.getInstance().runOnUiThread(new HtmlLoadTask(this, source));
	}

	@JavascriptInterface
	public void getSource2(String source) {
		if ( debugEnabled ) {
			Log.d(logTag, source);
		}
	}

	public boolean onKeyDownBack() {
		if ( this.customView != null ) {
			return true;
		}
		
		return false;
	}

	public void openOutSideCSSite(String url) {
		MainActivity.getInstance().runOnUiThread(new OpenUrlTask(this, url));
	}
	
	/**
	 * ベースURLを設定する
	 * 
	 * @param baseUrl ベースURL
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;		//遷移するベースのURLを設定する
	}

	public void setGVisibility(boolean visibility) {
		this.gVisible = visibility;

		// Shown only when both flags hold; e.g. gVisible true and lVisible false gives GONE, so
		// the view takes no layout space.
		if ( this.gVisible ) {
			this.setVisibility(this.lVisible ? View.VISIBLE : View.GONE);
		}
		else {
			this.setVisibility(View.GONE);
		}
	}

	public void setOneLoadCustomFont(boolean oneLoadCustomFont) {
		this.oneLoadCustomFont = oneLoadCustomFont;
	}
	
	public void setScalesPageToFit(boolean scalesPageToFit) {
		// Maps to zoom support, not to a fit-to-width setting.
		this.getSettings().setSupportZoom(scalesPageToFit);
	}
	
	/**
	 * 保存済みの表示位置とサイズを再設定する
	 */
	public void setWebViewRect() {
		setWebViewRect(this.rectLeft, this.rectTop, this.rectWidth, this.rectHeight);
	}

	/**
	 * 表示位置とサイズを設定する
	 * 
	 * @param left 左側座標
	 * @param top	上側座標
	 * @param width	幅
	 * @param height	高さ
	 */
	public void setWebViewRect(int left, int top, int width, int height) {
		// Saved so the no-argument overload can reapply the same rectangle and child views can
		// copy it.
		this.rectLeft = left;
		this.rectTop = top;
		this.rectWidth = width;
		this.rectHeight = height;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = left;
		lp.topMargin = top;
		lp.width = width;
		lp.height = height;
		// Margins act as the position only because gravity pins the view to the top-left corner of
		// the FrameLayout.
		lp.gravity = Gravity.LEFT | Gravity.TOP;

		// add child view by layout params
		this.setLayoutParams(lp);
	}

	public void webVisible() {
		// The view is shown 100 ms later from a Timer thread; the timer is handed to the task
		// together with the view.
		Timer timer = new Timer("");
		timer.schedule(new ShowViewTimerTask(this, this, timer), 100);
	}

}
