/*
 * Static bridge between native code and YWPWebView2 instances identified by integer ids. Native
 * callers use the public static methods, which mostly post a task to the activity's UI thread; the
 * underscore methods forward WebView events back into native code. The constructor must run first,
 * since it sets the shared layout, activity, UI handler and id-to-view map. A custom font is read
 * into memory once and written to a .tmp file beside its source on demand.
 */
package com.example.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.sgf.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class YWPWebViewHelper2 {
	private static boolean debug		 = false;
	private static final String logTag = YWPWebViewHelper2.class.getSimpleName();

	static FrameLayout layout = null;
	static MainActivity activity = null;

	private static int		nextViewId		= 0;
	/**
	 * Bound to the looper of the thread that ran the constructor; callInMainThread posts to it.
	 */
	private static Handler	uiHandler		= null;
	static SparseArray<YWPWebView2> webViews			= null;

	private static String	fontFileName	= "";

	private static byte[] fontBytes = null;

	public static String userAgentStr = "";

	public YWPWebViewHelper2(FrameLayout layout) {
		YWPWebViewHelper2.layout = layout;

		uiHandler	= new Handler(Looper.myLooper());
		activity	= MainActivity.getInstance();

		webViews = new SparseArray<YWPWebView2>();
	}

	public static void _closeWebView(int viewId) {
		closeWebView(viewId);
	}

	public static void _didFailLoading(int viewId, String url) {
		didFailLoading(viewId, url);
	}

	public static void _didFinishLoading(int viewId, String url) {
		didFinishLoading(viewId, url);
	}

	public static void _errorWebView(int viewId) {
		errorWebView(viewId);
	}

	public static void _getUrlHash(int viewId) {
		getUrlHash(viewId);
	}

	public static boolean _onPageStarted(int viewId, String url) {
		return onPageStarted(viewId, url);
	}

	/**
	 * UTF-8 is always supported, so the catch is not reached in practice; the decoded text goes to
	 * native code.
	 */
	public static void _passMedalMission(int viewId, String url) {
		try {
			passMedalMission(viewId, URLDecoder.decode(url, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Returns the opposite of the native answer.
	 */
	public static boolean _shouldStartLoading(int viewId, String url) {
		return ! shouldStartLoading(viewId, url);
	}

	public static void _soundPlay(int viewId, String data) {
		// The hex text is turned into raw bytes before reaching native code; see hex2bin.
		soundPlay(viewId, hex2bin(data));
	}

	/**
	 * Posts the callable to uiHandler and blocks until it has run. It must not be called from the
	 * handler's own thread, because get() would then wait for a task that this same thread has to
	 * run. Exceptions thrown by the callable arrive wrapped in ExecutionException.
	 */
	public static Object callInMainThread(Callable callable) throws InterruptedException, ExecutionException {
		FutureTask future = new FutureTask(callable);

		YWPWebViewHelper2.uiHandler.post(future);

		return future.get();
	}

	public static boolean canGoBack(int viewId) {
		CanGoBackTask task = new CanGoBackTask(viewId);

		boolean ret = false;

		// Any failure or interruption leaves the answer false.
		try {
			ret = ((Boolean) callInMainThread(task)).booleanValue();
		}
		catch (ExecutionException e) {
		}
		catch (InterruptedException e) {
		}

		return ret;
	}

	public static boolean canGoForward(int viewId) {
		CanGoForwardTask task = new CanGoForwardTask(viewId);

		boolean ret = false;

		try {
			ret = ((Boolean) callInMainThread(task)).booleanValue();
		}
		catch (ExecutionException e) {
		}
		catch (InterruptedException e) {
		}

		return ret;
	}

	private static native void closeWebView(int viewId);

	/**
	 * Writes the bytes loaded by setFontByteAry to the .tmp name set there, so that method has to
	 * run first; returns false on any I/O error.
	 */
	public static boolean createCustomFont() {
		boolean result = true;

		try {
			FileOutputStream out = new FileOutputStream(fontFileName);
			try {
				out.write(fontBytes);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	public static int createWebView() {
		// The id is reserved and advanced on the caller's thread, so it can be returned at once
		// while the view is built later on the UI thread. Ids start at 0 and only increase.
		// Commands for the id posted afterwards from a non-UI thread queue behind the creation
		// task.
		int viewId = nextViewId;

		YWPWebViewHelper2.activity.runOnUiThread(new CreateWebViewTask(viewId));

		nextViewId += 1;

		return viewId;
	}

	private static native void didFailLoading(int viewId, String url);

	private static native void didFinishLoading(int viewId, String url);

	public static void enableCustomFont(int viewId, boolean enable) {
		YWPWebViewHelper2.activity.runOnUiThread(new EnableCustomFontTask(viewId, enable));
	}

	private static native void errorWebView(int viewId);

	public static String getCustomFontFileName() {
		return fontFileName;
	}

	private static native void getUrlHash(int viewId);

	public static String getUserAgent() {
		return userAgentStr;
	}

	public static void goBack(int viewId) {
		YWPWebViewHelper2.activity.runOnUiThread(new GoBackTask(viewId));
	}

	public static void goForward(int viewId) {
		YWPWebViewHelper2.activity.runOnUiThread(new GoForwardTask(viewId));
	}

	public static byte[] hex2bin(String str) {
		byte[] data = null;

		// Odd-length input yields a single zero byte. Otherwise each pair of characters is parsed
		// as base 16, e.g. 0aff gives {10, -1}; at the first pair that fails to parse, conversion
		// stops and the remaining bytes stay 0.
		if ((str.length() % 2) == 1) {
			data = new byte[1];
		}
		else {
			data = new byte[str.length() / 2];

			try {
				for (int count = 0; count < data.length; count++) {
					data[count] = (byte) Integer.parseInt(
							str.substring(count * 2, (count + 1) * 2), 16);
				}
			}
			catch (NumberFormatException e) {
			}
		}

		return data;
	}

	public static void loadData(int viewId, String url, String dataStr, String mimeType, String charset) {
		YWPWebViewHelper2.activity.runOnUiThread(new LoadDataTask(viewId, url, dataStr, mimeType, charset));
	}

	public static void loadHTMLString(int viewId, String data, String baseUrl) {
		// The task takes the base URL before the HTML data, the reverse of this method's parameter
		// order.
		YWPWebViewHelper2.activity.runOnUiThread(new LoadDataWithBaseUrlTask(viewId, baseUrl, data));
	}

	public static void loadUrl(int viewId, String url) {
		YWPWebViewHelper2.activity.runOnUiThread(new LoadUrlTask(viewId, url));
	}

	public static boolean onKeyDownBack() {
		return false;
	}

	private static native boolean onPageStarted(int viewId, String url);

	private static native void passMedalMission(int viewId, String data);

	public static void reload(int viewId) {
		YWPWebViewHelper2.activity.runOnUiThread(new ReloadTask(viewId));
	}

	public static void removeCustomFont() {
		File file = new File(fontFileName);

		if (file.exists()) {
			boolean bRet = file.delete();

			if (bRet) {
				if (debug == true) {
					Log.d(logTag, "File Delete true:" + fontFileName);
				}
			}
			else if (debug == true) {
				Log.d(logTag, "File Delete failed:" + fontFileName);
			}
		}
	}

	public static void removeWebView(int viewId) {
		// The temporary font file is deleted on the caller's thread before the view removal is
		// posted.
		removeCustomFont();
		YWPWebViewHelper2.activity.runOnUiThread(new RemoveWebViewTask(viewId));
	}

	public static void replaceLoadDataWithBaseURL(int viewId, String dataStr, String mimeType, String charset, String url, String temp) {
		YWPWebViewHelper2.activity.runOnUiThread(new ReloadWithDataTask(viewId, url, dataStr, mimeType, charset));
	}

	public static void resetUserAgent() {
		// With no activity set, the stored user agent string is left as it was.
		if (activity != null) {
			// On the main thread a throwaway WebView is created only to read its default user
			// agent, then destroyed.
			if (java.lang.Thread.currentThread().equals(activity.getMainLooper().getThread())) {
				WebView wv = new WebView(MainActivity.getInstance());
				if (wv != null && wv.getSettings() != null) {
					userAgentStr = wv.getSettings().getUserAgentString();
				}
				wv.destroy();
			}
			else {
				UserAgentLoader runnable = new UserAgentLoader();
				// Holding the runnable's monitor across the post and wait() means a notify inside
				// a block synchronized on that runnable cannot run before this thread is waiting.
				synchronized(runnable) {
					activity.runOnUiThread(runnable);
					try {
						runnable.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void setFontByteAry(String fontFileName) {
		// Reads the whole file into memory in 10 KB chunks; read() returns -1 at end of file,
		// which ends the loop.
		byte workByte[] = new byte[10240];

		try {
			FileInputStream fileInputStream = new FileInputStream(fontFileName);
			ByteArrayOutputStream fileOutputStream = new ByteArrayOutputStream();

			try {
				int readSize;
				while ((readSize = fileInputStream.read(workByte)) > 0) {
					fileOutputStream.write(workByte, 0, readSize);
				}
			}
			finally {
				fileInputStream.close();
			}

			fileOutputStream.close();
			fontBytes = fileOutputStream.toByteArray();
			// The cached name points beside the source file, e.g. a.ttf becomes a.ttf.tmp; any
			// stale copy at that path is deleted right away.
			YWPWebViewHelper2.fontFileName = (fontFileName + ".tmp");

			removeCustomFont();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setOneLoadCustomFont(int viewId, boolean oneLoad) {
		YWPWebViewHelper2.activity.runOnUiThread(new SetOneLoadCustomFontTask(viewId, oneLoad));
	}

	public static void setScalesPageToFit(int viewId, boolean value) {
		YWPWebViewHelper2.activity.runOnUiThread(new SetScalesPageToFitTask(viewId, value));
	}

	public static void setVisible(int viewId, boolean value) {
		YWPWebViewHelper2.activity.runOnUiThread(new SetGVisibilityTask(viewId, value));
	}

	public static void setWebViewRect(int viewId, int left, int top, int width, int height) {
		YWPWebViewHelper2.activity.runOnUiThread(new SetWebViewRectTask(viewId, left, top, width, height));
	}

	private static native boolean shouldStartLoading(int viewId, String url);

	public static void showOutsideBrowser(int viewId, String url) {
		YWPWebViewHelper2.activity.runOnUiThread(new ShowOutsideBrowserTask(url));
	}

	public static void showOutsideBrowserOnPageStarted(int viewId, String url) {
		YWPWebViewHelper2.activity.runOnUiThread(new OpenUrlInBrowserTask(viewId, url));
	}

	private static native void soundPlay(int viewId, byte[] data);

	public static void stopLoading(int viewId) {
		YWPWebViewHelper2.activity.runOnUiThread(new StopLoadingTask(viewId));
	}

}
