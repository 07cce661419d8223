package com.ixrorio.hsp;

import java.util.List;

/**
 * Notified after a successful block, with the requested member numbers.
 */
public interface HSPSocial$HSPAddBlockingListener {

	/**
	 * 리슨터 추가할 때 등록한 HSPAddBlockingListener 가 Callback으로 호출된다. 블럭를
	 * 하는 데 성공할 때, 차단하려는 memberNos를 인자로
	 * 호출된다.
	 * @param memberNos 차단하려는 회원 번호
	 */
	void onBlockingAdd(List memberNos);

}
