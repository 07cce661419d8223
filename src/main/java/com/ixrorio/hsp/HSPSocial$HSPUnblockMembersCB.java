package com.ixrorio.hsp;

/**
 * Receives only a result. The member numbers go to the remove-blocking listeners instead.
 */
public interface HSPSocial$HSPUnblockMembersCB {

	/**
	 * 프로그램적으로 호출된 회원 차단 해제 API 가 완료되었을 때 호출된다.
	 * 
	 * @param result
	 *            결과 정보
	 */
	void onMembersUnblock(HSPResult result);

}
