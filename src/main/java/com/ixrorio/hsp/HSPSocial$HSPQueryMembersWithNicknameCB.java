package com.ixrorio.hsp;

import java.util.List;

/**
 * Delivers members found by nickname as HSPMemberProfile entries, together with the call result.
 */
public interface HSPSocial$HSPQueryMembersWithNicknameCB {

	/**
      * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다.
      *
      * @param members 로드한 {@link HSPMemberProfile} 리스트
      * @param result api 호출 결과 
      */
	void onMembersReceive(List members, HSPResult result);

}
