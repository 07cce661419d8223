package com.ixrorio.hsp;

/**
 * HSPQueryFollowingMemberCountHandler passes 0 on every failure, so check result first.
 */
public interface HSPSocial$HSPQueryFollowingMemberCountCB {
	
	/**
      * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다. 
      *
      * @param folloingMemberCount 팔로우 한 회원 수
      * @param result api 호출 결과 
      */
	void onMemberCountReceive(int folloingMemberCount, HSPResult result);

}
