package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers recommended members as HSPMemberProfile entries, together with the call result.
 */
public interface HSPSocial$HSPQueryMembersRecommendedCB {
	
	/**
      * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다.
      *
      * @param members 로드한 {@link HSPMemberProfile}
      * @param result api 호출 결과 
      */
	void onMembersReceive(List members, HSPResult result);

}
