package com.ixrorio.hsp;

import java.util.List;

/**
 * Completion of a follow request. memberNos is the requested list, not the accepted one.
 */
public interface HSPSocial$HSPFollowMembersCB {
	
	/**
      * 프로그램적으로 호출된 회원 팔로우 API가 완료되었을 때 호출된다. 
      *
      * @param memberNos 팔로우하기 위하여 요구한 회원번호 리스트
      * @param result api 호출 결과
      */
	void onMembersFollow(List memberNos, HSPResult result);

}
