/*
 * Hands the downloaded image to the callback, or null with an error result, always tagged with the
 * PHOTOSERVICE domain.
 */
package com.ixrorio.hsp;

import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;

/**
 * 원본 크기 이미지의 다운로드 결과를 콜백한다.
 */
class HSPMessage$9 implements HSPUiHttpResHandler {
	final HSPMessage message;
	final HSPMessage.HSPDownloadImageCB callback;

	HSPMessage$9(HSPMessage message, HSPMessage.HSPDownloadImageCB callback) {
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		if (callback != null) {
			if (hspResult.isSuccess()) {
				// On success the body must be a Bitmap, or the cast throws before the callback
				// runs.
				callback.onImageDownload((Bitmap) body, HSPResult.getSuccessResult("PHOTOSERVICE"));
			} else {
				// Keeps the failure code but re-tags it with PHOTOSERVICE, so callers see one
				// domain for both outcomes.
				callback.onImageDownload(null, HSPResult.getResult("PHOTOSERVICE", hspResult.getCode()));
			}
		}
	}
}
