/*
 * Turns an icon download response into a callback. Success passes the bitmap, a 404 answer passes
 * a null image with a success result, and any other failure passes null with the failure code.
 * Nothing happens when no callback was given.
 */
package com.ixrorio.hsp;

import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;

class HSPGameIconHandler implements HSPUiHttpResHandler {
	final HSPGame game;
	final HSPGame.HSPDownloadGameIconCB callback;

	HSPGameIconHandler(HSPGame gameRef, HSPGame.HSPDownloadGameIconCB cb) {
		game = gameRef;
		callback = cb;
	}

	@Override
	public void onReceive(Object request, HSPResult result, int responseCode, Object object) {
		if (callback != null) {
			if (result.isSuccess()) {
				callback.onIconDownload((Bitmap) object, HSPResult.getSuccessResult("ICONSERVICE"));
			} else if (responseCode == 404) {
				// a missing icon is reported as success without an image
				callback.onIconDownload(null, HSPResult.getSuccessResult("ICONSERVICE"));
			} else {
				callback.onIconDownload(null, HSPResult.getResult("ICONSERVICE", result.getCode()));
			}
		}
	}
}
