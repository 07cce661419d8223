/*
 * Waits for an incoming SMS and passes its text back to the web page. process registers an
 * HSPSmsReceiver for SMS_RECEIVED on the current activity and gives it this handler. The URL and
 * callback are kept in static fields, so a newer request replaces those of an older one.
 * sendResultToWeb builds the script, calls back, then unregisters and clears all that shared
 * state.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPSmsReceiver;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class GetPaycoSmsAuthInfoHandler implements HSPWebClientHandler {
	private final static String TAG = "GetPaycoSmsAuthInfoHandler";
	
	/**
	 * Lets unregisterSmsReceiver call unregisterReceiver only while the receiver is registered.
	 */
	private static boolean	mIsRegisted = false;
	private static HSPSmsReceiver smsReceiver = null;
	
	private static Activity mActivity;
	private static String mUrl;
	
	private static HSPWebClientCB  mCallback;

	@Override
	protected void finalize() throws Throwable {
		try {
			mActivity.unregisterReceiver(smsReceiver);
			Log.i(TAG, "unregisterReceiver : HSPSmsReceiver");
			smsReceiver = null;
			mIsRegisted = false;
		} catch ( Exception e ) {
		}
		super.finalize();
	}
	@Override
	public void process(String url, final HSPWebClientCB callback) {
		mUrl = url;
		Activity activity = ResourceUtil.getActivity();
		// A receiver registered on another activity is removed first, so the receiver is tied to
		// the activity now in use.
		if (smsReceiver != null && mActivity != activity) {
			unregisterSmsReceiver();
		}
		mActivity = activity;
		mCallback = callback;
		// If a receiver already exists for the same activity, only the URL and callback are
		// replaced and no second one is registered.
		if (smsReceiver == null) {
			smsReceiver = new HSPSmsReceiver(mActivity, this);
			Log.i(TAG, "registerReceiver : " + "HSPSmsReceiver.");
			IntentFilter smsFilter = new IntentFilter();
			smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			mActivity.registerReceiver(smsReceiver, smsFilter);
			mIsRegisted = true;
		}
	}
	
	public void sendResultToWeb(String smsStrings) {
		Uri uri = Uri.parse(mUrl);
		WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		final String javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(smsStrings));
		final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		// Unlike most sibling handlers, this invokes the callback on the calling thread instead of
		// posting it to the UI thread.
		mCallback.onResult(javascript, hspResult);
		// Unregistering right after the reply means each registration answers a single SMS.
		unregisterSmsReceiver();
	}

	private static void unregisterSmsReceiver() {
		try {
			if (mIsRegisted && mActivity != null) {
				mActivity.unregisterReceiver(smsReceiver);
				Log.i(TAG, "unregisterReceiver : HSPSmsReceiver");
			}
		} catch ( Exception e ) {
		}
		// The fields are cleared even if unregistering threw, so the next process call creates and
		// registers a fresh receiver.
		smsReceiver = null;
		mIsRegisted = false;
		mActivity = null;
		mCallback = null;
	}
}
