/*
 * Delivers a list of games read from the cache to the load callback, always paired with a success
 * result.
 */
package com.ixrorio.hsp;

import java.util.List;

final class HSPGameCachedLoadRunnable implements Runnable {

	final HSPGame.HSPLoadGamesCB callback;
	final List cacheGameList;

	HSPGameCachedLoadRunnable(HSPGame.HSPLoadGamesCB cb, List list) {
		callback = cb;
		cacheGameList = list;
	}

	@Override
	public void run() {
		callback.onGamesLoad(cacheGameList, HSPResult.getSuccessResult("HSPSERVICE"));
	}

}
