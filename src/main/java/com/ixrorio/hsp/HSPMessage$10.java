/*
 * Passes the resized image download result from downloadResizedImage to its callback.
 */
package com.ixrorio.hsp;

import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;

/**
 * 크기를 변경한 이미지의 다운로드 결과를 콜백한다.
 */
class HSPMessage$10 implements HSPUiHttpResHandler {
	final HSPMessage message;
	final HSPMessage.HSPDownloadResizedImageCB callback;

	HSPMessage$10(HSPMessage message, HSPMessage.HSPDownloadResizedImageCB callback) {
		this.message = message;
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		if (callback != null) {
			if (hspResult.isSuccess()) {
				// On success the HTTP body is cast to Bitmap; on failure only the code is kept, as
				// a PHOTOSERVICE result.
				callback.onImageDownload((Bitmap) body, HSPResult.getSuccessResult("PHOTOSERVICE"));
			} else {
				callback.onImageDownload(null, HSPResult.getResult("PHOTOSERVICE", hspResult.getCode()));
			}
		}
	}
}
