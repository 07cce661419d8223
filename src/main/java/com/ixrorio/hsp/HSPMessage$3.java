package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.util.Log;

/**
 * 읽지 않은 공지사항 개수 조회 결과를 콜백한다. 응답 본문은 개수를 나타내는 문자열이다.
 */
final class HSPMessage$3 implements HSPUiHttpResHandler {
	final HSPMessage.HSPQueryNewNoticeCountCB val$callback;

	HSPMessage$3(HSPMessage.HSPQueryNewNoticeCountCB callback) {
		val$callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		if (val$callback == null) {
			return;
		}
		if (!hspResult.isSuccess()) {
			val$callback.onNewNoticeCountReceive(0, hspResult);
			return;
		}
		try {
			int count = Integer.parseInt(String.valueOf(body).trim());
			val$callback.onNewNoticeCountReceive(count, HSPResult.getSuccessResult("NOTICESERVICE"));
		} catch (NumberFormatException e) {
			Log.e(HSPMessage.TAG, "notice count: " + body, e);
			val$callback.onNewNoticeCountReceive(0, HSPResult.getResult("NOTICESERVICE", 4099));
		}
	}
}
