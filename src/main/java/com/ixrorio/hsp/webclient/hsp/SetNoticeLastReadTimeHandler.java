/*
 * When the web page asks, saves the notice-read timestamp through TimestampUtil without parsing
 * the command string, then posts a success result to the callback on the UI thread.
 */
package com.ixrorio.hsp.webclient.hsp;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.TimestampUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * 웹 클라이언트에서 마지막으로 읽은 공지의 시간을 기록하는 핸들러이다.
 * 
 */
public final class SetNoticeLastReadTimeHandler implements HSPWebClientHandler {
	@Override
	public void process(String command, final HSPWebClientCB callback) {
		TimestampUtil.saveNoticeTimestamp();
		
		final HSPResult successResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE"); 
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(null, successResult);
			}
		});
	}
}
