package com.ixrorio.hsp;

import java.util.List;

/**
 * Followed members arrive as two separate lists: member numbers and OAuth IDs.
 */
public interface HSPSocial$HSPQueryFollowingMemberIDsCB {
	
	/**
      * 프로그램적으로 호출된 팔로잉 회원 정보 로드 API가 완료되었을 때 호출된다.
      *
      * @param followingMemberNos 팔로우 한 회원번호 리스트
      * @param followingOauthIds 팔로우 한 회원의 OAuth ID 리스트
      * @param result api 호출 결과 
      */
	void onMemberIDsReceive(List followingMemberNos, List followingOauthIds, HSPResult result);

}
