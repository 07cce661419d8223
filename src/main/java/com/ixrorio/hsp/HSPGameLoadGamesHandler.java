/*
 * Handles the server answer to a paged game list load. On a zero header status each returned
 * client record becomes an HSPGame, games numbered 0 are left out, and the list goes to the
 * callback in server order. Any other status, or a failed request, gives the callback null with an
 * error result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReleasedGameClient2List;
import com.ixrorio.hsp.xdr.hsp13.response.GameClient2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HSPGameLoadGamesHandler implements HSPUiResHandler {

	final HSPGame.HSPLoadGamesCB callback;

	HSPGameLoadGamesHandler(HSPGame.HSPLoadGamesCB cb) {
		callback = cb;
	}

	@Override
	public void onReceive(Object request, HSPResult result, byte[] body) {
		if (callback != null) {
			if (result.isSuccess()) {
				AnsGetReleasedGameClient2List resp = new AnsGetReleasedGameClient2List();
				MashupMessageUtil.load(resp, body);
				
				HSPGame HSPGame;
				List gameList = new ArrayList();
				// The cache decision is made again here, when the response arrives.
				final boolean useCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
				final HSPGameCache cacheDb = HSPGameCache.getInstance(ResourceUtil.getContext());

				if (resp.header.status == 0) {
					Iterator iter = resp.gameClientList.iterator();
					while (iter.hasNext()) {
						GameClient2 gameClient = (GameClient2) iter.next();
						HSPGame = new HSPGame();
						HSPGame.mGameNo = gameClient.info.gameNo;
						HSPGame.mGameID = gameClient.info.gameId;
						HSPGame.mGameName = gameClient.info.gameName;
						HSPGame.mGameIconURL = gameClient.info.gameIconS;
						HSPGame.mStatusCode = gameClient.statusCode;
						HSPGame.mAdminMemberNo = gameClient.info.adminMemberNo;
						HSPGame.mRedirectionURL = gameClient.info.redirectionUrl;
						HSPGame.mBundleID = gameClient.bundleId;
						HSPGame.mCustomURL = gameClient.customUrl;
						HSPGame.mMarketURL = gameClient.marketUrl;
						if (HSPGame.mGameNo != 0) {
							gameList.add(HSPGame);
						}
					}
					if (useCache) {
						// The insert result is ignored; the callback gets the fetched list whether
						// or not it was stored.
						cacheDb.insert(gameList);
					}
					
					callback.onGamesLoad(gameList, result);
				} else {
					callback.onGamesLoad(null, HSPResult.getResult("MASHUP", resp.header.status));
				}
			} else {
				callback.onGamesLoad(null, result);
			}
		}
	}
}
