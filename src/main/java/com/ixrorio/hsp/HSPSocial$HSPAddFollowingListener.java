package com.ixrorio.hsp;

import java.util.List;

/**
 * Notified after a successful follow, with the requested member numbers.
 */
public interface HSPSocial$HSPAddFollowingListener {
	
	/**
	 * 리슨터 추가할 때 등록한 HSPAddFollowingListener 가 Callback으로 호출된다. 추가
	 * 하는 데 성공할 때, 추가하려는 memberNos를 인자로
	 * 호출된다.
	 * @param memberNos 추가하려는 회원 번호
	 */
	void onFollowingAdd(List memberNos);

}
