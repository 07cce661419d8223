package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * HSP 내장 웹 클라이언트에서 orientation을 잠그거나, 풀 때 사용하는 핸들러이다.
 *
 */
public final class SetOrientationHandler implements HSPWebClientHandler {
	// 방향잠금 설정 경우의 파라미터 키
	private static final String KEY_ORIENTATION = "orientation";

	// 세로방향 잠금 설정 경우의 파라미터 값
	private static final String KEY_LOCK_PORTRAIT = "portrait";

	// 가로방향 잠금 설정 경우의 파라미터 값
	private static final String KEY_LOCK_LANDSCAPE = "landscape";

	// 방향잠금 해제 설정 경우의 파라미터 값
	private static final String KEY_UNLOCK = "both";

	@Override
	public void process(String command, final HSPWebClientCB callback) {
		Uri url = Uri.parse(command);

		String setting = url.getQueryParameter(KEY_ORIENTATION);

		if (KEY_LOCK_PORTRAIT.equalsIgnoreCase(setting)) {
			// 1: 세로
			DeviceController.lockOrientation(1);
		} else if (KEY_LOCK_LANDSCAPE.equalsIgnoreCase(setting)) {
			// 2: 가로
			DeviceController.lockOrientation(2);
		} else if (KEY_UNLOCK.equalsIgnoreCase(setting)) {
			DeviceController.unlockOrientation();
		}

		final HSPResult successResult = HSPResult
				.getSuccessResult("WEBCLIENTSERVICE");
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(null, successResult);
			}
		});
	}
}
