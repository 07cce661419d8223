package com.ixrorio.hsp;

/**
 * This one is package-private and reports only a result, without member numbers.
 */
interface HSPSocial$HSPFollowMembersInAddressBookCB {

	/**
	 * 프로그램적으로 호출된 회원 팔로우 API(전화번호) 가 완료되었을 때 호출된다.
	 * @param result
	 *            api 호출 결과
	 */
	void onMembersFollow(HSPResult result);
}
