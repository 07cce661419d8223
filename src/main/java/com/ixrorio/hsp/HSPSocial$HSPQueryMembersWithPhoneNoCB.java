package com.ixrorio.hsp;

import java.util.Map;

/**
 * Delivers members found by phone number as a map, together with the call result.
 */
public interface HSPSocial$HSPQueryMembersWithPhoneNoCB {

	/**
      * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출된다. 
      *
      * @param members 로드한 회원 정보 맵
      * @param result api 호출 결과 
      */
	void onMembersReceive(Map members, HSPResult result);

}
