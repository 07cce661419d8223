/*
 * Handles a request to open a game's download page. It reads the store address and requester URI
 * from the command and always asks the user with the "not installed" OK/Cancel dialog. On OK it
 * opens the store with the redirection URL from LncInfoManager. Success is posted to the callback
 * on the UI thread without waiting for the dialog.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.content.DialogInterface;
import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * 게임 다운로드 페이지 실행 요청을 처리하는 핸들러이다.
 *
 */
public final class LaunchStoreHandler implements HSPWebClientHandler {
	private static final String TAG = "LaunchStoreHandler";
	
	@Override
	public void process(String command, final HSPWebClientCB callback) {
		Uri url = Uri.parse(command);
		WebClientHandlerUtil util = new WebClientHandlerUtil(url);
		
		// 게임 번호
		int gameNo = 0;
		// 애플리케이션 스토어 URL
		final String storeUrl;
		// 요청자 URI
		final String requesterUri;
		
		// For hsplsp commands the game number is not read, so the store is opened with game number
		// 0 and a fixed requester URI.
		if (util.isHSPLSP()) {
			storeUrl = url.getQueryParameter("StoreURL");
			requesterUri = "HSPLSP://DownloadGame";
			
		} else {
			storeUrl = url.getQueryParameter("storeUrl");
			requesterUri = url.getQueryParameter("requesterUri");
			
			try {
				gameNo = Integer.parseInt(url.getQueryParameter("gameNo"));
				
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}
		
		// Final copy captured by the OK listener.
		final int targetGameNo = gameNo;
		
		// 게임 설치되어 있지 않음 설치 확인
		DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.gamenotinstalled"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtil.launchStore(targetGameNo, storeUrl, LncInfoManager.getGameRedirectionUrl(), requesterUri);
					}
				}, null);
		
		
		final HSPResult successResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(null, successResult);
			}
		});
	}

}
