package com.ixrorio.hsp;

import java.util.List;

/**
 * HSPUnblockMembersHandler calls this after a successful unblock, over a snapshot of the
 * listeners.
 */
public interface HSPSocial$HSPRemoveBlockingListener {
	
	/**
	 * 리슨터 추가할 때 등록한 HSPRemoveBlockingListener 가 Callback으로 호출된다. 블럭를
	 * 제거하는 데 성공할 때, 제거하려는 memberNos를 인자로
	 * 호출된다.
	 * @param memberNos 제거하려는 회원 번호
	 */
	void onBlockingRemove(List memberNos);

}
