package com.ixrorio.hsp.webclient;

import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;

/**
 * WebClient Uri handler를 정의한 인터페이스.
 * WebClient Uri에 대한 처리를 수행한다.
 */
public interface HSPWebClientHandler {

	/**
	 * WebClient Uri의 처리를 수행한다.
	 * @param uri WebClient로부터 넘어온 Uri.
	 */
	public void process(String uri, HSPWebClientCB cb);

}
