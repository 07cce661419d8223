/*
 * Hosts a natively rendered game. It builds a full-screen SurfaceView for a rendering thread,
 * forwards Back presses and multi-touch input to the native side, and drives the thread, sound,
 * camera helpers and audio-route monitors from the activity lifecycle. A static instance pointer
 * is set in onCreate and cleared in onDestroy, and public static entry points use it to reach the
 * activity for link sharing, movie playback, camera capture, device, network and battery queries,
 * and Google Play Games sign-in. A native region code picks which third-party SDKs start, stop and
 * receive activity results. Asynchronous results come back through onRequestPermissionsResult,
 * onActivityResult and the GoogleApiClient callbacks, which answer HspCallback objects built from
 * one saved callback id.
 */
package com.example.sgf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.util.BluetoothA2dpMonitor;
import com.example.util.FacebookConnector;
import com.example.util.HeadsetMonitor;
import com.example.util.HspCallback;
import com.example.util.AnalyticsHelper;
import com.example.util.ResourceIds;
import com.example.util.RingerModeMonitor;
import com.example.util.YWPEditBoxHandler;
import com.example.util.YWPMoviePlayer;
import com.example.util.YWPMyPuniHelper;
import com.example.util.YWPQRCodeHelper;
import com.example.util.YWPSoundHelper;
import com.example.util.YWPWebViewHelper2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.payment.HSPPayment;
import com.pridalio.android.analytics.GameAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Registers itself as both GoogleApiClient listeners, so a connect started in connectGoogleApi
 * finishes in onConnected or onConnectionFailed below.
 */
public class MainActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {
	
    public static final boolean OutputLog = true;
    static final String logTag = MainActivity.class.getSimpleName();

    //パーミッション要求コード
    private int qrCodePermissionRequest = 1;
    /**
     * onRequestPermissionsResult matches request codes 1 and 2 by literal value, so changing
     * either field means changing that switch too.
     */
    private int myPuniPermissionRequest = 2;



    static {
        // Loaded in the static initializer so the native methods declared below (getBuildType,
        // getRegionCode, nativeOnCompletion) are bound before any code of this class calls them.
        System.loadLibrary("SGF");
    }

    /**
     * 共通クラス
     */
    private RenderingThread renderThread = null;
    /**
     * Null until onCreate builds the thread.
     */
    public RenderingThread getRenderThread() { return renderThread; }
    private YWPEditBoxHandler editBoxHandler = null; //キーボード表示に使うclass
    private YWPSoundHelper soundHelper = null;

	private YWPWebViewHelper2 webViewHelper = null;


    /**
     * Each monitor is created once in onCreate, started in onResume and stopped in onPause, so it
     * listens only while the activity is in the foreground.
     */
    private BluetoothA2dpMonitor a2dpMonitor = null;

    private HeadsetMonitor headsetMonitor = null;

    private RingerModeMonitor ringerModeMonitor = null;

    int counter = 0;
    /**
     * Set in onCreate and cleared in onDestroy. Every static helper below that dereferences it
     * fails with a NullPointerException when called outside that window.
     */
    static MainActivity instance = null;

    /**
     * Built only when the region code is REGION_NO_KR and stays null otherwise; onStop touches it
     * only under the same region check.
     */
    private static GoogleApiClient apiClient;
    /**
     * Saved by connectGoogleApi and reused by every later connection callback and by
     * onActivityResult, so only the most recent request gets an answer.
     */
    private static long callbackId;
    /**
     * The movie fields remember the last playMovie arguments, so onResume can start the same movie
     * again while moviePlaying is still true.
     */
    private static String movieFileName = "";
    private static double movieVolume = 0.0;
    private static boolean movieEventFlag = false;
    private static boolean movieLoopFlag = false;
    private static boolean moviePlaying = false;

    /**
     * Set from ACTION_VIEW intents in handleUrlIntent and read or cleared through the static
     * accessors below; it holds only the latest URI.
     */
    private static Uri urlSchemeUri = null;

    /**
     * True when Build.MODEL is in the list checked in onCreate; it gates both the touch offset in
     * getStatusBarHeight and showStatusBar.
     */
    private boolean showStatusModel = false;
    
   // ↓：ステータスバー表示設定用
   static boolean statusBarShown = false;
    /**
     * ルートのフレームレイアウト
     */
    protected FrameLayout rootLayout = null;
    
    /**
     * Must run after renderThread is created, because it hands the new SurfaceView to that thread;
     * onCreate keeps this order.
     */
    public void init()
    {
    	Log.i(logTag, "init");
        // Create our Preview view and set it as the content of our activity.
        ViewGroup.LayoutParams surfaceParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);
        
    	// This FrameLayout is also the parent later given to YWPWebViewHelper2, so it must exist
    	// before that helper is built.
    	rootLayout = new FrameLayout(this);
    	rootLayout.setLayoutParams(surfaceParams);

        // One SurfaceView serves the renderer and is also passed to both camera helpers before it
        // is added to the layout.
        SurfaceView mPreview = new SurfaceView(getApplicationContext());
        //QRCodeの初期化
        initQRCode(this,rootLayout,mPreview);
        initMyPuni(this,rootLayout,mPreview);

    	rootLayout.addView(mPreview);
        this.setContentView(rootLayout);
        /*
         * レンダリング用サーフェイスビューを設定
         */
        renderThread.setSurfaceView(mPreview);
    }
    
    /**
     * Compared with the native getRegionCode to decide which SDKs this class starts, stops and
     * forwards results to.
     */
    public static final int REGION_NO_US = 0;
    public static final int REGION_NO_KR = 1;
    public static final int REGION_NO_TW = 2;
    /**
     * kakaoLinkMessage only reads this flag after its UI-thread task has finished.
     */
    public static boolean mKakaoLinkResult = false;
    /**
     * 初回Vedio再生Activityの戻り値
     */
    private static int movieRequestCode = 1;

    /**
     * バックキーイベントの処理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only the Back press is consumed here. The web view helper gets the first chance, and the
    	// render thread is told only if the helper reports that it did not handle the press.
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!YWPWebViewHelper2.onKeyDownBack()) {
                    renderThread.onBackKey();
                }
    			// Returning true for every Back press keeps the default Back handling from seeing
    			// it.
    			return true;
    		}
    	}
    	// The Back release and all other keys go through the normal dispatch.
    	return super.dispatchKeyEvent(event);
    }

    

    /**
     * タッチイベント処理関数。各関数へ送信
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

   	    // Event codes passed as the first argument of GLApplication.onTouchEvent, one for each
   	    // action group in the switch below.
   	    final int Touch_Down = 0;
   	    final int Touch_Move = 1;
   	    final int Touch_Up = 2;
   	    final int Touch_Cancel = 3;

    	final int pointerNum = motionEvent.getPointerCount();
    	// Three ints per pointer (id, x, y), sized for the worst case in which every pointer is
    	// packed.
    	final int[] touches = new int[pointerNum * 3];
    	final int index = motionEvent.getActionIndex();
    	final int pointerId = motionEvent.getPointerId(index);
    	// Masking strips the pointer-index bits, so a finger landing gives ACTION_POINTER_DOWN
    	// whatever its index.
    	final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

    	int statusBarHeight = getStatusBarHeight();

    	// id counts ints written, not pointers, and is passed on as the length; with two fingers
    	// moving it ends at 6.
    	int id = 0;
    	for (int i = 0; i < pointerNum; i++)
    	{
    		final int touchPointerId = motionEvent.getPointerId(i);

    		// For POINTER_DOWN and POINTER_UP only the pointer that changed is packed; for every
    		// other action all pointers are. Example: a second finger lifts while the first stays
    		// down, so only 3 ints are packed, for the lifting finger.
    		if ((pointerId == touchPointerId)
    			|| !((action == MotionEvent.ACTION_POINTER_UP)
    				|| (action == MotionEvent.ACTION_POINTER_DOWN))
    			)
    		{
   				touches[id++] = touchPointerId;
   			   	// The int cast truncates fractional pixels, so 120.7 becomes 120.
   			   	touches[id++] = (int) motionEvent.getX(i);
   			   	// Y is shifted up by getStatusBarHeight(), which is non-zero only on listed models
   			   	// while the bar is shown. This keeps native coordinates relative to the content
   			   	// area.
   			   	touches[id++] = (int) (motionEvent.getY(i)) - statusBarHeight;
    		}
    	}
    	// ポインタの更新
		switch (action)
		{
        // Down, Up, Move and Cancel, including their pointer variants, map onto the four codes;
        // any other action is dropped.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        	GLApplication.instance().onTouchEvent(Touch_Down, 0, touches, id);
        	break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	GLApplication.instance().onTouchEvent(Touch_Up, 0, touches, id);
        	break;
        case MotionEvent.ACTION_MOVE:
        	GLApplication.instance().onTouchEvent(Touch_Move, 0, touches, id);
        	break;
        case MotionEvent.ACTION_CANCEL:
        	GLApplication.instance().onTouchEvent(Touch_Cancel, 0, touches, id);
        	break;
    	default: break;
        }

    	// Every event is reported as handled, including the ones the switch drops.
    	return true;
    }
    /**
     * URLスキームURI
     * @param intent
     */
    private void handleUrlIntent(Intent intent) {
        // A null argument means the launch intent, which is what onCreate passes; onNewIntent
        // passes the new intent instead.
        if (intent == null) {
            intent = getIntent();
        }

        // Only ACTION_VIEW intents change the stored URI; any other start leaves the previous
        // value in place.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            urlSchemeUri = intent.getData();
            if (urlSchemeUri != null) {
                Log.i(logTag, "OpenURL_String : " + urlSchemeUri.toString());
            }

            // The render thread is notified even when the intent carried no data;
            // getURLSchemeUriString then returns an empty string.
            renderThread.onOpenUrl();
        }
    }

    /**
     * Android用アクティビティ
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and everything else, so the ResourceIds fields read later in
        // this method (hspGameNo, toastAppId, toastCompanyId) are loaded by the time they are
        // used.
        ResourceIds.loadResourceIds(getPackageName());

    	Log.i(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Published before any helper is built, because the static methods and getInstance callers
        // depend on it.
        instance = this;

        if(MainActivity.getRegionCode() == REGION_NO_KR){
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        Log.i(logTag, "onCreate : new NDKApplication();");
        // The NDKApplication gets this activity as its platform context before RenderingThread
        // wraps it. init then attaches the surface, and the thread is started only near the end of
        // onCreate.
        GLApplication mGLApplication = new NDKApplication();
        mGLApplication.platform.context = this;
        renderThread = new RenderingThread(mGLApplication);
    	init();
	      
    	Log.i(logTag, "onCreate : Z3");
        //ステータスバー非表示機種
        String[] showStatusModelArray = {"401SO","SO-01G","D6603","D6616","D6643","D6653","L55t","L55u","SOL26"};
        List<String> showStatusModelList = new ArrayList<String>(Arrays.asList(showStatusModelArray));
        int showIdx = showStatusModelList.indexOf(Build.MODEL);
        if(showIdx != -1){
	        showStatusModel = true;
        }
    	
    	//キーボード表示に使うclass
        Log.i(logTag, "onCreate : new YWPEditBoxHandler(this);");
        editBoxHandler = new YWPEditBoxHandler(this);
        
    	//Web通信
        Log.i(logTag, "onCreate : new YWPWebViewHelper2(mFrameLayout);");
        // A new activity instance always starts with these fields null, so each helper is built
        // once for each instance.
        if (webViewHelper == null) {
			webViewHelper = new YWPWebViewHelper2(rootLayout);
        }

        //サウンド処理
        Log.i(logTag, "onCreate : new YWPSoundHelper();");
        if (soundHelper == null) {
        	soundHelper = new YWPSoundHelper();
        }

        // Bluetooth監視
        if (a2dpMonitor == null) {
            a2dpMonitor = new BluetoothA2dpMonitor(this);
        }
        // ヘッドフォン監視
        if (headsetMonitor == null){
            headsetMonitor = new HeadsetMonitor(this);
        }
        // ミュートモード監視
        if(ringerModeMonitor == null){
            ringerModeMonitor = new RingerModeMonitor(this);
        }

        //version情報
        String versionName = null;
        // If the package lookup fails, versionName stays null and is passed on as null to
        // GameAnalytics and HSPCore.
        try {
            PackageInfo packageInfo = this
                    .getPackageManager().getPackageInfo(
                            this.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        //Facebook SDK初期化
        if(MainActivity.getRegionCode() == REGION_NO_TW){
            FacebookConnector.init();
        }


        //Ixrorio_SDK
        int hspIdInt = this.getResources().getInteger(ResourceIds.hspGameNo);
        // The HSP game id string is the integer resource with the prefix SK; for example 123 gives
        // SK123.
        String hspIdString = "SK"+hspIdInt;
        Log.d(logTag, "HSP gameID=" + hspIdString);
        Log.d(logTag, "getBuildType=" + getBuildType());

        //GameAnalytics
        try{
            // Build type 1 (release) uses keys from resources with debug mode off. Any other value
            // uses the inline keys, turns debug mode on and, on API 19 and later, enables WebView
            // remote debugging.
            if (getBuildType() == 1) {
                String appKey = getResources().getString(ResourceIds.toastAppId);
                String secretKey = getResources().getString(ResourceIds.toastCompanyId);
                int result = GameAnalytics.initializeSdk(getApplicationContext(), appKey, secretKey, versionName, true);
                GameAnalytics.setDebugMode(false);
                Log.d(logTag, "initialize GameAnalytics " + GameAnalytics.getResultMessage(result));

            } else {
                String appKey = "YOUR_GAME_ANALYTICS_APP_KEY";
                String secretKey = "YOUR_GAME_ANALYTICS_SECRET_KEY";
                int result = GameAnalytics.initializeSdk(getApplicationContext(), appKey, secretKey, versionName, true);
                GameAnalytics.setDebugMode(true);
                Log.d(logTag, "initialize GameAnalytics " + GameAnalytics.getResultMessage(result));

                //Android4.4対応
                if (Build.VERSION.SDK_INT >= 19) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }

            }
        }catch(Exception ex){
            // Any SDK exception is logged and ignored, so startup goes on.
            ex.printStackTrace();
        }



        // HSP SDK初期化
        if (HSPCore.createInstance(this, hspIdInt, hspIdString, versionName)) {
            Log.d(logTag, "HSPCore.getGameID :" + HSPCore.getInstance().getGameID());
        } else {
            Log.d(logTag, "HSPCore.createInstance is failed ");
        }

        // US tracking set up here is started and stopped in onStart and onStop under the same
        // region check.
        if(MainActivity.getRegionCode() == REGION_NO_US) {
            String application_key = "YOUR_APPLICATION_KEY";
            String application_pass = "YOUR_APPLICATION_PASS";
            AnalyticsHelper.initTracking(this, application_key, application_pass, MainActivity.getBuildType() == 1);
        }

        Log.i(logTag, "getRegionCode;" + MainActivity.getRegionCode());
        //METAPS initializing
        if(MainActivity.getRegionCode() == REGION_NO_KR) {
        	Log.i(logTag, "onCreate : initMetaps();");
            // Release and debug builds differ only in the key and sender id; the last argument is
            // false in the debug branch.
            if(MainActivity.getBuildType() == 1) { 	//リリース
            	String meta_api_Key = "YOUR_METAPS_API_KEY_RELEASE";
            	String sender_Id = "YOUR_SENDER_ID_RELEASE";
                AnalyticsHelper.initMetaps(this, meta_api_Key, sender_Id, MainActivity.getBuildType() == 1);
            }
            else{
            	String meta_api_Key = "YOUR_METAPS_API_KEY_DEBUG";
            	String sender_Id = "YOUR_SENDER_ID_DEBUG";
                AnalyticsHelper.initMetaps(this, meta_api_Key, sender_Id, MainActivity.getBuildType() == 1);
            }
        }

    	Log.i(logTag, "onCreate : renderThread.start();");
       // Started only after every SDK above is set up, and before handleUrlIntent, so a launch URI
       // reaches a running thread.
       renderThread.start();
       handleUrlIntent(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, so a later
        // handleUrlIntent(null) would see it too.
        setIntent(intent);
        handleUrlIntent(intent);
    }

    /**
     * ライフサイクル：onDestroy
     */
    @Override
    protected void onDestroy() {

		Log.i(logTag, "onDestroy");
        // コネクタの解放関数を呼び出す
        HSPPayment.closePaymentService();
        super.onDestroy();
        renderThread.terminate();
        instance = null;
    }


    /**
     * ライフサイクル：onStop
     */
    @Override
    protected void onStop() {
        Log.i(logTag, "onStop");
        super.onStop();

        // Region-specific analytics mirror the starts in onStart. For REGION_NO_KR the Google API
        // client is also disconnected, so connectGoogleApi has to connect again after a restart.
        if(MainActivity.getRegionCode() == REGION_NO_US) {
            AnalyticsHelper.stopTracking(this);
        }

        if(MainActivity.getRegionCode() == REGION_NO_KR) {
            AnalyticsHelper.stopMetaps(this);
            apiClient.disconnect();
        }


        //GameAnalytics
        GameAnalytics.traceDeactivation(this);
    }

    /**
     * ライフサイクル：onStart
     */
    @Override
    protected void onStart() {
        Log.i(logTag, "onStart");
        super.onStart();

        if(MainActivity.getRegionCode() == REGION_NO_US) {
            AnalyticsHelper.startTracking(this);
        }

        if(MainActivity.getRegionCode() == REGION_NO_KR) {
            AnalyticsHelper.startMetaps(this);
        }


        //GameAnalytics
        GameAnalytics.traceActivation(this);
    }

    /**
     * ライフサイクル：onPause
     */
    @Override
    protected void onPause() {
        Log.i(logTag, "onPause");
        super.onPause();
        //qrcode
        pauseQRCode();
        // Camera helpers and rendering pause here. onResume brings them back in the opposite
        // order: rendering first, then the two camera helpers.
        pauseMyPuni();

        //OpenGL用
        renderThread.pauseRendering();

        // サウンドの一時停止
        if(soundHelper != null)
        {
        	// suspend and resume are static on YWPSoundHelper; the instance field only shows that
        	// onCreate ran.
        	YWPSoundHelper.suspend();
        }

        if(a2dpMonitor != null){
            a2dpMonitor.stop();
        }

        if(headsetMonitor != null){
            headsetMonitor.unregister();
        }

        if(ringerModeMonitor != null){
            ringerModeMonitor.stop();
        }

        // When the activity is finishing, the render thread is stopped here instead of waiting for
        // onDestroy.
        if(isFinishing()) {
        	renderThread.terminate();
        }
    }

    /**
     * ライフサイクル：onResume
     */
    @Override
    protected void onResume() {
        Log.i(logTag, "onResume");
        super.onResume();
        //OpenGL用
        renderThread.resumeRendering();

        //QRCode用
        resumeQRCode();
        resumeMyPuni();

        //音機能用
        if(soundHelper != null)
        {
        	YWPSoundHelper.resume();
        }
        if(a2dpMonitor != null){
            a2dpMonitor.start();
        }

        if(headsetMonitor != null){
            headsetMonitor.register();
        }

        if(ringerModeMonitor != null){
            ringerModeMonitor.start();
        }

        // moviePlaying is cleared only when the movie activity returns RESULT_OK. Any other result
        // leaves it set, so the movie is launched again with its saved arguments on the next
        // resume.
        if(moviePlaying == true){
            playMovie(movieFileName, movieVolume, movieLoopFlag, movieEventFlag);
        }
    }


    /**
     * 端末の実画面サイズ取得
     * @return
     */
    public Point getDeviceSize() {
        // On API 17 and later this gives the full display size including system decorations. On
        // API 13 to 16 it reads getRawWidth and getRawHeight by reflection. Below API 13, or when
        // reflection fails, it returns (0, 0).
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= 13) {
            try {
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                size.set(((Integer) getRawWidth.invoke(display)).intValue(),
                        ((Integer) getRawHeight.invoke(display)).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * ステータスバーサイズ取得
     * @return
     */
    public int getStatusBarHeight() {
    	// 端末機種OFFだったらステータス高さ0
    	if(!(showStatusModel && statusBarShown))
    	{
    		return 0;
    	}
    	// 75 is a fixed pixel offset. It applies only when the model is listed and statusBarShown
    	// is true; otherwise touch Y values are not shifted.
    	return 75;
    }

    public static int getStatusBarHeight_static() {
    	// Measures the offset instead of using a fixed value: it returns the top of the window's
    	// visible frame, which is 0 when nothing covers the top. It needs a live instance.
    	MainActivity mainActivity = MainActivity.getInstance();
        Rect rect = new Rect();
        Window window = mainActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }
    /**
     * 機種がステータスバーを表示するか調べる
     * @return
     */
    public boolean isShowStatusModel() {
    	return showStatusModel;
    }

	// アクセサー

	public static MainActivity getInstance() {
		return instance;
	}

	/*!
	 * ステータスバー非表示
	 * @return
	 */
	public static void showStatusBar(final boolean show) {

        if(getInstance().isShowStatusModel()){
        	// Posted to the UI thread so that callers on any thread can use it; on unlisted models
        	// the call does nothing.
        	getInstance().runOnUiThread(new FullscreenTask(show));
        }
    }

	/**
	 * ビルドタイプ
	 * @return 1 リリース 、0 開発
	 */
	private static native int getBuildType();
    public static native int getRegionCode();

	/**
	 * 終了処理
	 */
	public static void terminateProcess()
	{
		// Kills the process at once, so onPause, onStop and onDestroy do not run and nothing above
		// gets to release its resources.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * ディレクトリの検知
	 * @param storeAssetPath
	 */
    public static void checkDirJni(String storeAssetPath)
    {
        YWPMyPuniHelper.checkDir(storeAssetPath);
    }

    /*!
     * アイドリング無効化
     */
	public static void idelTimerDisabled(final boolean disabled) {
    	// Posted to the UI thread, so the change takes effect when that thread runs it, not before
    	// this call returns.
    	getInstance().runOnUiThread(new KeepScreenOnTask(disabled));
    }
	
	// URLスキームURI取得関数
	public static String getURLSchemeUriString(){

		Log.i(logTag, " ACTION_VIEW");
		// Never returns null: an absent URI gives the empty string.
		if(urlSchemeUri == null) {
			return "";
		}
		Log.i(logTag, " ACTION_VIEW_2" + urlSchemeUri.toString());
		return urlSchemeUri.toString();
	}
	public static void clearURLSchemeUri()
	{
		// After this call getURLSchemeUriString returns an empty string until the next ACTION_VIEW
		// intent arrives.
		urlSchemeUri = null;
	}

    /**
    *Videoの再生を行う
    *@param 動画のファイル名
    */
   public static void playMovie(String filename,double volume,boolean loopFlag,boolean event)
   {
       // The arguments are stored before launching, so onResume can relaunch with the same values
       // while moviePlaying stays true.
       moviePlaying = true;
       movieFileName = filename;
       movieVolume = volume;
       movieEventFlag = event;
       movieLoopFlag = loopFlag;
       Log.d(logTag, "[playMovie] start!");
       // Loop mode is handed over through a static field on YWPMoviePlayer; volume, file name and
       // event flag go as intent extras.
       YWPMoviePlayer.loopPlayback = loopFlag;
       Intent intent = new Intent(MainActivity.instance, YWPMoviePlayer.class);
       intent.putExtra("VOLUME", volume);
       intent.putExtra("FILENAME", filename);
       intent.putExtra("ISEVENT", event);
       // The result comes back to onActivityResult under movieRequestCode; with RESULT_OK its
       // "result" extra is passed to nativeOnCompletion.
       MainActivity.instance.startActivityForResult(intent, movieRequestCode);
   }

	/**
	 ******************************
	 * 外部アプリ機能
	 *******************************
	 */

    /**
     * ＜参考＞：QRCode機能
     * http://developer.android.com/intl/ja/reference/android/hardware/Camera.html
     */

    // initQRcodeデバイスチェック
    private void initQRCode(Activity mainActivity, FrameLayout rootLayout,SurfaceView mPreview)
    {
        YWPQRCodeHelper.init(mainActivity,rootLayout,mPreview);

    }

    private void pauseQRCode() {

        YWPQRCodeHelper.pause();
    }
    private void resumeQRCode(){
        YWPQRCodeHelper.resume();
    }

    /**
     * ＜参考＞：theMyPuni機能
     * http://developer.android.com/intl/ja/reference/android/hardware/Camera.html
     */
    private void initMyPuni(Activity mainActivity, FrameLayout rootLayout,SurfaceView mPreview)
    {
        YWPMyPuniHelper.init(mainActivity,rootLayout,mPreview);
    }

    private void pauseMyPuni() {
        YWPMyPuniHelper.pause();
    }
    private void resumeMyPuni(){
        YWPMyPuniHelper.resume();
    }
    /**
     * QR Code 関数
     */
    public static void startCaptureQRCode()
    {
        // Without camera permission this only asks for it and returns. Capture then starts only
        // through YWPQRCodeHelper.onPermissionGranted, which onRequestPermissionsResult calls
        // under request code 1.
        if ( ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.instance, Manifest.permission.CAMERA)) {
                // The rationale check only logs; the permission request is made in both cases.
                Log.d(logTag, "shouldShowRequestPermissionRationale:追加説明");
            }
            ActivityCompat.requestPermissions(MainActivity.instance, new String[]{Manifest.permission.CAMERA}, MainActivity.instance.qrCodePermissionRequest);
        } else {
            YWPQRCodeHelper.startCapture();
        }
    }

    public static void cancelCaptureQRCode()
    {
        YWPQRCodeHelper.cancelCapture();
    }

    /**
     * myPuni 関数
     */
    public static void startCaptureMyPuni()
    {
        // Same flow as startCaptureQRCode, but the result comes back under request code 2 and goes
        // to YWPMyPuniHelper.
        if ( ContextCompat.checkSelfPermission(MainActivity.instance, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.instance, Manifest.permission.CAMERA)) {
                Log.d(logTag, "shouldShowRequestPermissionRationale:追加説明");
            }
            ActivityCompat.requestPermissions(MainActivity.instance, new String[]{Manifest.permission.CAMERA}, MainActivity.instance.myPuniPermissionRequest);
        } else {
            YWPMyPuniHelper.startCapture();
        }

    }

    /**
     * The static wrappers from here to checkBrightControlable pass straight through to
     * YWPMyPuniHelper and add no checks of their own.
     */
    public static void useAssetPath()
    {
        YWPMyPuniHelper.useAssetPath();
    }

    
    public static void takePicture()
    {
        YWPMyPuniHelper.takePicture();
    }

    public static void cancelCaptureMyPuni()
    {
        YWPMyPuniHelper.cancelCapture();
    }

    public static void setSaveName(int nameIndex)
    {

        YWPMyPuniHelper.setSaveName(nameIndex);
    }

    public static void changeMyPuniCamera()
    {

        YWPMyPuniHelper.changeCamera();
    }


    public static void setMask(String storePath)
    {
        YWPMyPuniHelper.setMask(storePath);
    }

    public static void setFrame(String storePath)
    {
        YWPMyPuniHelper.setFrame(storePath);
    }

    public static float getCurrentCameraBright()
    {
        return YWPMyPuniHelper.getCurrentCameraBright();
    }

    public static void setCameraBright(float value)
    {
        YWPMyPuniHelper.setCameraBright(value);
    }

    public static boolean checkBrightControlable()
    {
        return YWPMyPuniHelper.isBrightControllable();
    }

    /**
     * カメラ/写真 パーミッション関数
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 2 are literals equal to qrCodePermissionRequest and myPuniPermissionRequest;
        // any other code is ignored.
        switch (requestCode) {

            // An empty grantResults array, as for a cancelled request, counts as denied.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //許可
                    YWPQRCodeHelper.onPermissionGranted();
                } else {
                    //拒否
                    YWPQRCodeHelper.onPermissionDenied();
                }
                return;
            }

            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //許可
                    YWPMyPuniHelper.onPermissionGranted();
                } else {
                    //拒否
                    YWPMyPuniHelper.onPermissionDenied();
                }
                return;



        }
    }

    /*!
     * 必要なアプリ情報取得
     */
    public static int getSDKVersion()
    {
    	// SDK_INT is the API level number, while getOSVersion returns the release string shown to
    	// users.
    	return Build.VERSION.SDK_INT;
    }
    public static String getOSVersion()
    {
    	return Build.VERSION.RELEASE;
    }
    public static String getDeviceName()
    {
    	return Build.DEVICE;
    }
    public static String getModelName()
    {
    	return Build.MODEL;
    }
    /**
     * ＜参考＞：アプリ情報
     * http://developer.android.com/intl/ja/reference/android/os/Build.VERSION.html
     */

    /*!
     * Lineリンク
     */
	public static boolean sendLine(String text)
    {
    	// installed becomes true only after startActivity returns; a missing package or any launch
    	// failure leaves it false.
    	boolean installed =false;
    	try{
    		// The application-info lookup only tests that the package exists; its result is not
    		// used.
    		android.content.pm.ApplicationInfo info = MainActivity.getInstance().getPackageManager().
    				getApplicationInfo("jp.naver.line.android", android.content.pm.PackageManager.GET_META_DATA);
    		//LINE CLIENT作成
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(text));
    		MainActivity.getInstance().startActivity(intent);

    		//成功
    		installed = true;
    	}
    	catch(NameNotFoundException e){
    		//指定したパッケージがない場合の処理
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    	return installed;
    }
    
    /*!
     * KakkaoLinkリンク
     */
   public static boolean kakaoLinkMessage(String text)
    {
       // Only REGION_NO_KR sends anything; every other region returns false at once.
       if(getRegionCode() == REGION_NO_KR) {
           // The FutureTask wraps KakaoLinkTask with a null result, so get() can wait until the
           // task has run on the UI thread.
           FutureTask<Void> task = new FutureTask<Void>(new KakaoLinkTask(text), null);
           // If the caller is already on the UI thread, runOnUiThread runs the task inline, so
           // get() returns without blocking.
           MainActivity.getInstance().runOnUiThread(task);
           try {
               // the result is read only after the UI thread has sent the link
               task.get();
           } catch (Exception e) {
               // Any failure while waiting, including an exception thrown by the task, reports
               // false.
               return false;
           }
           // The result is whatever the shared static flag holds after the task has run.
           boolean ret = MainActivity.mKakaoLinkResult;
           return ret;
       }
       return false;
    }
    
	public static boolean lineLinkMessage(String text)
    {
		Log.i(logTag,"lineLinkMessage;" + text);
		// Returns false when the package is not installed, before any message is built.
		PackageManager pm = MainActivity.getInstance().getPackageManager();
		try {
			pm.getPackageInfo("jp.naver.line.android",PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			// URLEncoder uses form encoding in UTF-8, so "a b&c" becomes "a+b%26c" in the URI
			// path.
			Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(text,"utf-8"));
			// For a URI whose scheme is not intent:, parseUri with URI_INTENT_SCHEME gives an
			// ACTION_VIEW intent on that URI.
			Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
			MainActivity.getInstance().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
    }
    
    /**
     * アプリケーションのバイナリ実行(su本体)
     * @param exe 実行するバイナリ
     * @param param 引数
     */
    public static boolean exeCommand(String exe, String param)
    {
		// デバイスがroot化されているかチェックを行う。
		String suBinFile = exe;
		String shBinFile = exe;
		String CommandNum = param;
		
		Process jSuProcess			= null;

		// exe and param become two separate arguments and no shell is involved, so param reaches
		// the program as one string even if it contains spaces.
		try {
	        // Execute Script.
			jSuProcess  = Runtime.getRuntime().exec(new String[]{shBinFile,CommandNum});
			Log.d(logTag,"binName "+suBinFile+" command " + CommandNum + " exeCommand Process true");
			
        }
        catch(Exception e) {
            // Exception from Runtime.getRuntime().exec does occur, if root permission is denied by used.
            // More graceful error messages could be displayed dependent on the exception.
        	Log.d(logTag,"binName "+suBinFile+" command " + CommandNum + " exeCommand Process false");
        	// If the process cannot start, the method returns false without reading anything.
        	return false;        
        }
		
		// Only standard output is read; error output is ignored.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(jSuProcess.getInputStream()));
 
		// A true result needs at least one line of output; a command that prints nothing, or an
		// error while reading, gives false.
		try {
	        // Root permission granted.
		    if (bufferedReader.readLine() != null) {
		    	Log.d(logTag,"binName "+suBinFile+" command " + CommandNum + " exeCommand BufferedReader true");
	            return true;
	        }
		    	Log.d(logTag,"binName "+suBinFile+" command " + CommandNum + " exeCommand BufferedReader false");
		}
		catch(Exception e) {
		    // Root permission denied.
			Log.d(logTag,"binName "+suBinFile+" command " + CommandNum + " exeCommand BufferedReader false");
		    return false;
		} finally {
		    // The finally block destroys the process on every path once it has started, including
		    // the early true return.
		    if (jSuProcess != null) { 
		        jSuProcess.destroy(); 
		    }
		}

		// Reached only when the first read returned null, that is, when the command printed
		// nothing.
		return false;
    }
    /**
     * Root化の可否を判別する。
     * @return true Root化済み
     * @return false Root化されていない
     */
    public static boolean checkRoot()
    {
        // Either check alone makes the result true: the package lookup succeeding, or "su"
        // starting at all.
        boolean isRooted = false;

        try {
            // rootがあるかチェック
            getInstance().getPackageManager().getApplicationInfo("com.noshufou.android.su", 0);
            isRooted = true;
        } catch (PackageManager.NameNotFoundException e1) {
            // Exception
        } catch (Exception e1) {
            // Exception
        }

        // suコマンドが実行できるかチェック
        try {
            // exec succeeds when an "su" executable can be started. The process is destroyed right
            // away without reading its output or waiting for it, and an IOException means it could
            // not be started.
            Process p = Runtime.getRuntime().exec("su");
            p.destroy();
            isRooted = true;
        } catch (IOException e2) {
            // Exception
        } catch (Exception e2) {
            // Exception
        }

        return isRooted;
    }
    public static void connectGoogleApi(long callbackId){
        Log.d(logTag, "connectGoogleApi");
        // The id is kept in a static field for onConnected, onConnectionFailed and
        // onActivityResult, which each build their HspCallback from it.
        MainActivity.callbackId = callbackId;
        // When the client is already connected the callback is answered at once with (true,
        // false); otherwise the answer comes from the connection callbacks. This needs apiClient,
        // which is built only for REGION_NO_KR.
        if (apiClient.isConnected()) {
            HspCallback callback = new HspCallback(callbackId);
            callback.notifyResult(true, false);
        }else{
            apiClient.connect();
        }
    }
    public static boolean isGoolleApiSignin(){
        Log.d(logTag, "isGoolleApiSignin");
        boolean flg = false;
        if (apiClient.isConnected()) {
            Log.d(logTag, "isGoolleApiSignin true");
            flg = true;
        }else{
            Log.d(logTag, "isGoolleApiSignin false");
        }
        return flg;
    }
    /**
     * Looks the package up with flags 0. Any exception, not only a missing package, reads as "not
     * installed".
     */
    public static boolean isPackageExist(String packageName) {
        boolean isExist = false;
        try {
            Activity mainActivity = MainActivity.getInstance();
            mainActivity.getPackageManager().getApplicationInfo(packageName, 0);

            Log.d(logTag, packageName + " exist");
            isExist = true;
        } catch (NameNotFoundException e) {
            Log.d(logTag, packageName + " not exist");
        } catch (Exception e) {
            Log.d(logTag, packageName + " not exist");
        }
        return isExist;
    }

    /*!
     * インターネット接続状態
     */
    public static int getInternetConnection() {
        // Returns 0 when there is no active network or it is not connected, 1 for Wi-Fi, 2 for
        // mobile and -1 for any other connected type.
        final int NONE = 0, WIFI = 1, MOBILE = 2, OTHER = -1;
        int result = NONE;

        ConnectivityManager cManager = (ConnectivityManager) MainActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cManager.getActiveNetworkInfo();

        if (netInfo != null) {
            if (!netInfo.isConnected()) {
                Log.d(logTag, "Active Network NoConnected");
            }
            else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(logTag, "Active Network WIFI");
                result = WIFI;
            }
            else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(logTag, "Active Netrowk MOBILE");
                result = MOBILE;
            }
            else {
                Log.d(logTag, "Active Network Other");
                result = OTHER;
            }
        }
        else {
            Log.d(logTag, "Active Network null");
        }

        return result;
    }

    /*!
     * Androidのバッテリー周りの処理
     */

    private static BatteryInfo batteryInfo = null;

    /**
     * バッテリーレベル
     *
     * @return
     */
    public static int getBatteryLevel() {
        // Every battery getter returns 0, or the empty string for technology, until
        // resetBatteryInfo has run once.
        if (batteryInfo == null) return 0;
        // The level is the raw EXTRA_LEVEL value and is not divided by EXTRA_SCALE; it reads as a
        // percentage only where the scale is 100.
        return batteryInfo.level;
    }

    /**
     * バッテリー状態
     *
     * @return 0:不明 1:フル 2:チャージ無し 3:チャージ中
     * ＜参照＞　　http://developer.android.com/intl/ja/reference/android/os/BatteryManager.html
     * BatteryManager : EXTRA_STATUS をもとにリターンを設定
     */
    public static int getBatteryStatus() {
        int result = 0;
        if (batteryInfo == null) return result;
        // Full gives 1, charging gives 3, discharging and not-charging both give 2, and unknown or
        // any other status gives 0.
        if (batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) result = 1;
        else if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING) result = 3;
        else if (batteryInfo.status == BatteryManager.BATTERY_STATUS_DISCHARGING) result = 2;
        else if (batteryInfo.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) result = 2;
        return result;
    }

    /**
     * バッテリー温度
     *
     * @return バッテリー温度
     */
    public static int getBatteryTemperature() {
        if (batteryInfo == null) return 0;
        return batteryInfo.temperature;
    }

    /**
     * バッテリー電圧
     *
     * @return バッテリー電圧
     */
    public static int getBatteryVoltage() {
        if (batteryInfo == null) return 0;
        return batteryInfo.voltage;
    }

    /**
     * バッテリーテクノロジ
     *
     * @return バッテリーテクノロジ名
     */
    public static String getBatteryTechnology() {
        if (batteryInfo == null) return "";
        // Can return null if the last battery broadcast had no technology extra, because
        // getStringExtra yields null in that case.
        return batteryInfo.technology;
    }

    //バッテリー情報をリフレッシュする
    public static void resetBatteryInfo() {
        // BatteryInfo is created once and then overwritten field by field on each refresh.
        if (batteryInfo == null) {
            batteryInfo = new BatteryInfo(MainActivity.getInstance());
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // subscribing, so the values are a snapshot that changes only on the next call.
        Intent batteryStatus = MainActivity.getInstance().registerReceiver(null, ifilter);
        // A null result keeps the values from the previous refresh.
        if (batteryStatus != null) {
            // Int extras that are missing fall back to 0.
            batteryInfo.level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryInfo.status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            batteryInfo.technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            batteryInfo.temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            batteryInfo.voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        }
    }

    public static void openGooglePlayDownload() {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store page for the Play Games app. If no app can handle market: URIs,
        // startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse("market://details?id=com.google.android.play.games"));
        instance.startActivity(intent);
    }

   
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(logTag, "onConnected;");

        // Reports success to the callback id saved by connectGoogleApi; connectGoogleApi makes the
        // same call when it finds the client already connected.
        HspCallback callback = new HspCallback(callbackId);
        callback.notifyResult(true, false);
    }
    /**
     * A suspension is only logged; no callback is notified.
     */
    @Override public void onConnectionSuspended(int i) {
        Log.i(logTag, "onConnectionSuspended;");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag, "onConnectionFailed");
        // These local names are matched against getErrorCode() by value only. Code 4 starts a
        // resolution whose result comes back under request code 2.
        final int RC_SIGN_IN = 2;
        final int SERVICE_INVALID = 6;
        final int SERVICE_VERSION_UPDATE_REQUIRED = 4;

        Log.d(logTag, connectionResult.toString());
        Log.d(logTag, "connectionResult.getErrorCode()=" + connectionResult.getErrorCode());
        switch (connectionResult.getErrorCode()) {
            // Error code 6 checks whether the Play Games package is installed and reports failure,
            // with the second flag set when the package is missing.
            case SERVICE_INVALID: // Play Games アプリを未インストールからインストールさせる
                HspCallback callback = new HspCallback(callbackId);
                boolean isInstalled = false;
                try {
                    ApplicationInfo applicationInfo = getPackageManager()
                            .getApplicationInfo(
                                    "com.google.android.play.games",
                                    PackageManager.GET_META_DATA);
                    // getApplicationInfo throws for a missing package instead of returning null,
                    // so isInstalled stays false through the catch.
                    if (applicationInfo != null) {
                        isInstalled = true;
                    }
                    else{
                        isInstalled = false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    //GooglePlay ゲームが未インストール
                }
                Log.d(logTag, "isInstalled="+isInstalled);
                callback.notifyResult(false, !isInstalled);
                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
                try {
                    // The resolution screen returns through onActivityResult under request code 2,
                    // which reconnects on RESULT_OK or reports failure otherwise.
                    connectionResult.startResolutionForResult(
                            this, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    HspCallback callback1 = new HspCallback(callbackId);
                    callback1.notifyResult(false, false);
                    e.printStackTrace();
                }
                break;
            // Every other error code reports plain failure.
            default:
                HspCallback callback0 = new HspCallback(callbackId);
                callback0.notifyResult(false, false);
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d(logTag, "[onActivityResult] start! requestCode:" + requestCode + ", resultCode:" + resultCode + ", intent:" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the movie activity clears moviePlaying and calls nativeOnCompletion
        // with the "result" extra, which defaults to 0.
        if (requestCode == MainActivity.movieRequestCode) {
            if(resultCode == Activity.RESULT_OK){
                Log.d(logTag, "[YWPMoviePlayer] activity success!");
                int index_position = data.getIntExtra("result", 0);

                moviePlaying = false;
                // 成功したらnativeOnCompletionを呼び出す
                nativeOnCompletion(index_position);
            }
        }
        // Case 1 is the movie request already handled above and does nothing more; case 2 is the
        // sign-in resolution started in onConnectionFailed.
        switch (requestCode) {
            case 1:
                break;
            case 2:
                Log.d(logTag, "[REQUEST_OAUTH] end!"+resultCode);
                if (resultCode == RESULT_OK) {
                    apiClient.connect();
                } else {
                    HspCallback callback = new HspCallback(callbackId);
                    callback.notifyResult(false, false);
                }
                break;
        }

        // Results for every request code are forwarded to FacebookConnector, but only in
        // REGION_NO_TW, the region where onCreate initialised it.
        if(MainActivity.getRegionCode() == REGION_NO_TW) {
            FacebookConnector.onActivityResult(requestCode, resultCode, data);
        }

        Log.d(logTag, "[onActivityResult] end!");
    }

    /**
     * Bound from the SGF native library; it receives the index that the movie activity returned.
     */
    private static native void nativeOnCompletion(int index_position);


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs and defers to super, so the surface, layout and rendering thread are kept as
        // they are.
        Log.i(logTag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
}
