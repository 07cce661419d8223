package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers the blocked members as HSPMemberProfile entries, together with the call result.
 */
public interface HSPSocial$HSPQueryBlockingMembersCB {
	/**
      * 프로그램적으로 호출된 차단하기 요청한 회원 정보 로드 API가 완료되었을 때 호출된다. 
      *
      * @param blockingMembers 차단한 회원의 {@link HSPMemberProfile} 리스트
      * @param result api 호출 결과 
      */
	void onMembersReceive(List blockingMembers, HSPResult result);

}
