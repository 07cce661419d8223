package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers the requested friends. Check result before using the list.
 */
public interface HSPSocial$HSPLoadFriendsCB {

	/**
	 * 요청한 친구 정보를 로드 완료했을 때 호출된다.
	 * @param friends
	 *            요청한 친구 정보 리스트
	 * @param result
	 *            결과 정보
	 */
	void onCompletion(List friends, HSPResult result);

}
