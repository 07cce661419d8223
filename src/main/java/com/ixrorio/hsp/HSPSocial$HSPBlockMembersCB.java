package com.ixrorio.hsp;

import java.util.List;

/**
 * Completion of a block request. memberNos is the requested list, so check result for success.
 */
public interface HSPSocial$HSPBlockMembersCB {

	/**
	 * 프로그램적으로 호출된 회원 차단 API 가 완료되었을 때 호출된다.
	 * 
	 * @param memberNos
	 *            차단하려는 회원번호
	 * @param result
	 *            결과 정보
	 */
	void onMembersBlock(List memberNos, HSPResult result);

}
