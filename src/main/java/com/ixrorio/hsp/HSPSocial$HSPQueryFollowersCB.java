package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers the follower members, together with the call result.
 */
public interface HSPSocial$HSPQueryFollowersCB {
	/**
      * 프로그램적으로 호출된 팔로워 회원 정보 로드 API가 완료되었을 때 호출된다.
      * @param friends 팔로워 회원 리스트
      * @param result api 호출 결과 
      */
	void onMembersReceive(List friends, HSPResult result);

}
