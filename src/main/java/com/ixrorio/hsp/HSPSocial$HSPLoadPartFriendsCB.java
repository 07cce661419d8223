package com.ixrorio.hsp;

import java.util.List;

/**
 * pageKey identifies which page of a sequential load this call delivers.
 */
public interface HSPSocial$HSPLoadPartFriendsCB {

	/**
	 * 요청한 친구 정보를 로드 완료했을 때 호출된다. - 부분 로드를 사용한 경우
	 * 
	 * @param friends
	 *            요청한 친구 정보 리스트
	 * @param pageKey
	 *            순차 가져오기를 위한 1회 페이지 임을 식별하기 위한 키
	 * @param result
	 *            결과 정보
	 */
	void onCompletion(List friends, String pageKey, HSPResult result);

}
