package com.ixrorio.hsp;

/**
 * Delivers the number of blocked members, together with the call result.
 */
public interface HSPSocial$HSPQueryBlockingMemberCountCB {
	
	/**
      * 프로그램적으로 호출된 차단하기 요청한 회원 정보 로드 API가 완료되었을 때 호출된다. 
      *
      * @param blockingMemberCount 차단한 회원 수
      * @param result api 호출 결과 
      */
	void onMemberCountReceive(int blockingMemberCount, HSPResult result);

}
