package com.ixrorio.hsp;

/**
 * Receives only a result. The member numbers go to the remove-following listeners instead.
 */
public interface HSPSocial$HSPUnfollowMembersCB {

	/**
	 * 프로그램적으로 호출된 회원 언팔로우 API가 완료되었을 때 호출된다.
	 *
	 * @param result
	 *            api 호출 결과
	 */
	void onMembersUnfollow(HSPResult result);

}
