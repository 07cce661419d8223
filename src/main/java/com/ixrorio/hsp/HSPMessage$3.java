/*
 * Reads the unread-notice count from the reply and passes it to the callback with a result; on
 * failure the count is always 0.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

import org.json.simple.JSONValue;

/**
 * 읽지 않은 공지사항 개수 조회 결과를 콜백한다. 응답 본문은 notReadCnt(개수)를 담은 JSON 문자열이다.
 */
final class HSPMessage$3 implements HSPUiHttpResHandler {
	final HSPMessage.HSPQueryNewNoticeCountCB callback;

	HSPMessage$3(HSPMessage.HSPQueryNewNoticeCountCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		if (callback == null) {
			return;
		}
		if (!hspResult.isSuccess()) {
			// A failed request reports 0 with the original result, and the body is not read.
			callback.onNewNoticeCountReceive(0, hspResult);
			return;
		}
		try {
			// String.valueOf turns a null body into "null", which parses to null; that null, a
			// non-object reply, a missing notReadCnt or a non-number value all throw here or on
			// the next line and end in the catch.
			Map json = (Map) JSONValue.parse(String.valueOf(body));
			int count = ((Number) json.get("notReadCnt")).intValue();
			callback.onNewNoticeCountReceive(count, HSPResult.getSuccessResult("NOTICESERVICE"));
		} catch (RuntimeException e) {
			Log.e(HSPMessage.TAG, "notice count: " + body, e);
			// Each parse problem is logged with the raw body and reported as count 0 with code
			// 4099 under NOTICESERVICE.
			callback.onNewNoticeCountReceive(0, HSPResult.getResult("NOTICESERVICE", 4099));
		}
	}
}
