package com.ixrorio.hsp;

import java.util.List;

/**
 * HSPUnfollowMembersHandler calls this after a successful unfollow, over a snapshot of the
 * listeners.
 */
public interface HSPSocial$HSPRemoveFollowingListener {
	
	/**
	 * 리슨터 추가할 때 등록한 HSPRemoveFollowingListener 가 Callback으로 호출된다. 팔로잉를
	 * 제거하는 데 성공할 때, 제거하려는 memberNos를 인자로
	 * 호출된다.
	 * @param memberNos 제거하려는 회원 번호
	 */
	void onFollowingRemove(List memberNos);

}
