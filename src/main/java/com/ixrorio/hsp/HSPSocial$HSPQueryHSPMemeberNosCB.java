package com.ixrorio.hsp;

import java.util.Map;

/**
 * The key type depends on the query: an OAuth ID string, a phone number integer or a member number
 * long.
 */
public interface HSPSocial$HSPQueryHSPMemeberNosCB {

	/**
      * 프로그램적으로 호출된 회원 로드 API가 완료되었을 때 호출한다.
      *
      * @param memberNos 로드한 회원번호, key:OauthId(문자열)/PhoneNo(정수)/HSPMemberNo(long 타입)
      * @param result api 호출 결과 
      */
	void onHSPMemberNosReceive(Map memberNos, HSPResult result);

}
