package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers followed members as HSPMemberProfile entries, together with the call result.
 */
public interface HSPSocial$HSPQueryFollowingMembersCB {
	/**
      * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다.
      *
      * @param followingMembers 팔로잉 한 회원의 {@link HSPMemberProfile} 리스트
      * @param result api 호출 결과 
      */
	void onMembersReceive(List followingMembers, HSPResult result);

}
