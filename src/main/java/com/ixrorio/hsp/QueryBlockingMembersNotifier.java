/*
 * When run, passes an already-known list of blocked member numbers to its callback with a new
 * "HSPSERVICE" success result; the callback must be non-null.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryBlockingMembersCB;

import java.util.List;

final class QueryBlockingMembersNotifier implements Runnable {
	final HSPQueryBlockingMembersCB callback;
	final List<Long> resultList;
	
	QueryBlockingMembersNotifier(HSPQueryBlockingMembersCB callback, List<Long> resultList){
		this.callback = callback;
		this.resultList = resultList;
	}
	
	public void run() {
		callback.onMembersReceive(resultList, HSPResult.getSuccessResult("HSPSERVICE"));
	}

}
