/*
 * Handles the server answer to a load by game numbers. On a zero header status it builds an
 * HSPGame for each returned number and passes the list to the callback; otherwise the callback
 * gets null with an error result. When caching is on, the fetched games are stored and the list is
 * replaced by a cache read of all requested numbers.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReleasedGameClient2ByGameNo;
import com.ixrorio.hsp.xdr.hsp13.response.GameClient2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HSPGameLoadGamesByNoHandler implements HSPUiResHandler {

	final HSPGame.HSPLoadGamesCB callback;
	final boolean useCache;
	final HSPGameCache cacheDb;
	final List gameNos;

	HSPGameLoadGamesByNoHandler(HSPGame.HSPLoadGamesCB cb, boolean useCacheData,
			HSPGameCache cache, List list) {
		callback = cb;
		useCache = useCacheData;
		cacheDb = cache;
		gameNos = list;
	}

	@Override
	public void onReceive(Object request, HSPResult result, byte[] body) {
		if (callback != null) {
			if (result.isSuccess()) {
				AnsGetReleasedGameClient2ByGameNo resp = new AnsGetReleasedGameClient2ByGameNo();
				MashupMessageUtil.load(resp, body);
				
				HSPGame game;
				List gameList;
				if (resp.header.status == 0) {
					gameList = new ArrayList();
					Iterator iter = resp.gameNoList.iterator();
					Integer gameNo;
					GameClient2 gameClinet;
					while (iter.hasNext()) {
						gameNo = (Integer) iter.next();
						// A number with no entry in the map yields no game, and a game whose
						// number is 0 is dropped.
						gameClinet = ((GameClient2) resp.gameClientMap.get(gameNo));
						game = new HSPGame();
						if (gameClinet != null) {
							game.mGameNo = gameClinet.info.gameNo;
							game.mGameID = gameClinet.info.gameId;
							game.mGameName = gameClinet.info.gameName;
							game.mGameIconURL = gameClinet.info.gameIconS;
							game.mStatusCode = gameClinet.statusCode;
							game.mAdminMemberNo = gameClinet.info.adminMemberNo;
							game.mRedirectionURL = gameClinet.info.redirectionUrl;
							game.mBundleID = gameClinet.bundleId;
							game.mCustomURL = gameClinet.customUrl;
							game.mMarketURL = gameClinet.marketUrl;
							if (game.mGameNo != 0) {
								gameList.add(game);
							}
						}
					}

					// after caching, return the requested games in request order from the cache
					if (useCache) {
						if (resp.gameNoList.size() > 0) {
							// Reading back gameNos merges earlier cached games with the new ones:
							// for a request of [5, 9] with 5 already cached, only [9] is fetched
							// and stored, and the callback gets [5, 9]. If the insert fails, the
							// callback gets only the fetched games.
							if (cacheDb.insert(gameList)) {
								gameList.clear();
								List dbGameList = cacheDb.select(gameNos);
								gameList.addAll(dbGameList);
							}
						}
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
