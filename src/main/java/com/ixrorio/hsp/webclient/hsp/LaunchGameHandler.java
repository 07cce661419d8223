/*
 * Handles a web page request to open a game. It reads the target game's number, launch scheme,
 * package id and store address from the command's query, and picks the parameter names by whether
 * the command uses the hsplsp scheme. It then shows one OK/Cancel dialog chosen by state: return
 * to the current game if the number matches the running one, launch the app if it is installed,
 * otherwise open the store. The callback is posted to the UI thread with a success result right
 * away, without waiting for or reflecting the user's answer.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.content.DialogInterface;
import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * 게임 상세 실행 요청을 처리하는 핸들러이다.
 *
 */
public final class LaunchGameHandler implements HSPWebClientHandler {
	private static final String TAG = "LaunchGameHandler";
	
	@Override
	public void process(String command, final HSPWebClientCB callback) {
		Uri url = Uri.parse(command);
		WebClientHandlerUtil util = new WebClientHandlerUtil(url);
		
		// 게임 번호
		int gameNo = 0;
		// 실행하고자 하는 애플리케이션의 uri scheme
		final String urlScheme;
		// 실행하고자 하는 애플리케이션의 bundle Id (ex. com.ixrorio.hsp)
		final String bundleId;
		// 애플리케이션 스토어 URL
		final String storeUrl;
		// 요청자 URI
		final String requesterUri;
		
		// hsplsp commands use capitalised parameter names, carry no package id and get a fixed
		// requester URI; other schemes take all four values from the query.
		if (util.isHSPLSP()) {
			urlScheme = url.getQueryParameter("URLScheme");
			bundleId = null;
			storeUrl = url.getQueryParameter("StoreURL");
			
			requesterUri = "HSPLSP://OpenGame";
			
			// A missing or non-numeric gameNo leaves gameNo at 0 and is only logged.
			try {
				gameNo = Integer.parseInt(url.getQueryParameter("gameNo"));
				
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		} else {
			urlScheme = url.getQueryParameter("urlScheme");
			bundleId = url.getQueryParameter("bundleId");
			storeUrl = url.getQueryParameter("storeUrl");
			
			requesterUri = url.getQueryParameter("requesterUri");
			
			try {
				gameNo = Integer.parseInt(url.getQueryParameter("gameNo"));
				
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}
		
		// Final copy so the store listener below can capture it.
		final int targetGameNo = gameNo;
		
		// On a match, OK closes all HSP views, returning to the game already running; after a
		// failed parse the comparison is made with 0.
		if (HSPCore.getInstance().getGameNo() == gameNo) {
			// 현재 실행중인 게임과 동일한 게임임. 타이틀로 이동 확인
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.backtogame"), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HSPUiLauncher.getInstance().closeAllView();
						}
					}, null);
		} else if (AppUtil.isExistApp(urlScheme, bundleId)) {
			// 게임 설치되어 있음. 실행 확인
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.gameinstalled"), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtil.launchApp(urlScheme, bundleId);
						}
					}, null);
			
		} else {
			// 게임 설치되어 있지 않음 설치 확인
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.gamenotinstalled"), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtil.launchStore(targetGameNo, storeUrl, LncInfoManager.getGameRedirectionUrl(), requesterUri);
						}
					}, null);
		}
		
		final HSPResult successResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(null, successResult);
			}
		});
	}

}
