package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers member numbers with their game play information, together with the call result.
 */
public interface HSPSocial$HSPQueryMembersPlayedGameCB {

	/**
      * 프로그램적으로 호출된 팔로잉 게임 플레이 회원 요청 API가 완료되었을 때 호출된다.
      *
      * @param followingMembersPlayedGame 팔로잉 한 회원번호와 게임 플레이 정보
      * @param result api 호출 결과 
      */
	void onMembersReceive(List followingMembersPlayedGame, HSPResult result);
}
