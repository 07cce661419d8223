/*
 * When run, passes an already-known list of followed member numbers to its callback with a new
 * "HSPSERVICE" success result; the callback must be non-null.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryFollowingMembersCB;

import java.util.List;

final class QueryFollowingMembersNotifier implements Runnable {
	final HSPQueryFollowingMembersCB callback;
	final List<Long> resultList;
	
	QueryFollowingMembersNotifier(HSPQueryFollowingMembersCB callback, List<Long> resultList){
		this.callback = callback;
		this.resultList = resultList;
	}
	
	public void run() {
		callback.onMembersReceive(resultList, HSPResult.getSuccessResult("HSPSERVICE"));
	}

}
