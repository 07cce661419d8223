/*
 * Gathers debugging helpers that share static state: buildErrorInfo appends formatted lines to
 * errorLogList, capped at MAX_LIST_SIZE, and saveErrorInfo later copies that list on the thread
 * pool and writes it to an app-private file, with both locking the same list. getCallerTrace
 * summarizes the current call stack, monitorNetwork logs connectivity broadcasts, and
 * setDebugLevel maps a level name onto the shared logger and also switches profiling on.
 */
package com.ixrorio.hsp.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 디버깅 툴과 관련되어 통합 제공된 유틸리티
 */
public final class DebugManager {
	/** 참고용 디버깅용 상수값 * */
	private static final String TAG = "DebugUtil";
	/** 참고용 에러로그 리스트. * */
	final static ArrayList errorLogList = new ArrayList();

	/** 참고용 로그 파일 예시 * */
	static String logFileName;

	/** 최대 리스트 사이즈 * */
	private static int MAX_LIST_SIZE = 100;

	/**
	 * Each entry reads "[className] errorInfo" plus a newline; when the list is full the oldest
	 * entry is dropped before adding, so with MAX_LIST_SIZE at 100 a 101st call removes index 0
	 * and the list stays at 100.
	 */
	public static void buildErrorInfo(String className, String errorInfo) {
		StringBuilder buf = new StringBuilder();
		buf.append("[").append(className).append("] ").append(errorInfo).append("\n");

		// The lock is needed because saveErrorInfo copies this list from a pool thread.
		synchronized (errorLogList) {
		if(errorLogList.size() > 1 && errorLogList.size() >= MAX_LIST_SIZE) {
			errorLogList.remove(0);
			errorLogList.add(buf.toString());
		}
		else {
			errorLogList.add(buf.toString());
		}
		}
	}

	/**
	 * Frame 0 is this method itself, so the loop starts at 1 and stops before 5, giving at most
	 * four callers, each followed by " <- ", the last one included.
	 */
	public static String getCallerTrace() {
		Throwable thr = new Throwable();
		StackTraceElement[] elements = thr.getStackTrace();

		StringBuffer builder = new StringBuffer();
		for (int i = 1; i < Math.min(elements.length, 5); i++) {
			builder.append(elements[i].toString()).append(" <- ");
		}
		return builder.toString();
	}

	/**
	 * 네트워크 상태를 모니터링 하여 로그로 출력하는 Util
	 * -Broadcaster를 등록해서 연결 상태 변경을 확인
	 */
	public static void monitorNetwork(android.content.Context context) {
		android.content.IntentFilter filter = new android.content.IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// On each connectivity-change broadcast this logs "CONNECT: " or "NO CONNECT: " followed
		// by the network info extra.
		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean noConnectivity = intent.getBooleanExtra(
						android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY,
						false);

				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);

				NetworkInfo info2 = (NetworkInfo) intent
						.getParcelableExtra(android.net.ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

				com.ixrorio.hsp.util.Log.i("NETWORK-MONITOR",
						(noConnectivity ? "NO " : "") + "CONNECT: " + info);
			}
		};

		context.registerReceiver(br, filter);
	}

	/** 에러 로그 리스트를 파일로 저장 */
	public static void saveErrorInfo() {
		long now = System.currentTimeMillis();
		final Date localDate = new Date(now);
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		final String nowTimestamp = format.format(localDate);

		StringBuilder sb = new StringBuilder();
		// The name takes the form errorLog_<gameNo>_<gameID>_<yyyyMMddHHmmss>.txt, so calls made
		// in different seconds produce different files.
		sb.append("errorLog").append("_").append(HSPCore.getInstance().getGameNo())
				.append("_").append(HSPCore.getInstance().getGameID()).append("_")
				.append(nowTimestamp).append(".txt");

		logFileName = sb.toString();

		Runnable process = new Runnable() {
			public void run() {
				FileOutputStream fOut = null;
				try {
					fOut = ResourceUtil.getContext().openFileOutput(logFileName, Context.MODE_PRIVATE);
					ObjectOutputStream out = new ObjectOutputStream(fOut);
					Iterator iter;
					synchronized (errorLogList) {
						// Copying under the lock lets the slower file writes run without blocking
						// buildErrorInfo.
						iter = new ArrayList(errorLogList).iterator();
					}

					while (iter.hasNext()) {
						// ObjectOutputStream writes its stream header first, then each entry's
						// bytes in the platform default charset rather than serialized String
						// objects.
						out.write(((String) iter.next()).getBytes());
					}

					out.close();
				} catch (Exception e) {
					com.ixrorio.hsp.util.Log.d(TAG, e.toString(), e);
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (java.io.IOException e) {
							com.ixrorio.hsp.util.Log.d(TAG, e.toString(), e);
						}
					}
				}
			}
		};
		
		HSPThreadPoolManager.execute(process);
	}

	/**
	 * 참고용 디버그 로그 레벨 지정 및 Profile Manager 활성화
	 */
	public static void setDebugLevel(String debugLevel) {
		Log.w(TAG, "HSP Set Debug Level: " + debugLevel);

		// Names match case-insensitively; any other value, null included, leaves the current level
		// unchanged.
		if ("HIGH".equalsIgnoreCase(debugLevel)) {
			setLoggingLevel(android.util.Log.VERBOSE);
		} else if ("MIDDLE".equalsIgnoreCase(debugLevel)) {
			setLoggingLevel(android.util.Log.DEBUG);
		} else if ("LOW".equalsIgnoreCase(debugLevel)) {
			setLoggingLevel(android.util.Log.ERROR);
		} else if ("NONE".equalsIgnoreCase(debugLevel)) {
			setLoggingLevel(android.util.Log.ASSERT);
		}

		// Profile-M log를 찍기위해 enable함.
		ProfilingManager.enable();
	}

	private static void setLoggingLevel(final int loggingLevel) {
		com.ixrorio.hsp.util.Log.setLoggingLevel(loggingLevel);
	}
}
