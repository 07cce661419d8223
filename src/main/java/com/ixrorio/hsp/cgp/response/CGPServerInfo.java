/*
 * Immutable pair of the CGP server address and the promotion page address, read back by getters;
 * toString prints both for logging.
 */
package com.ixrorio.hsp.cgp.response;

/**
 * LNC가 알려준 CGP 서버 주소(serverUrl)와 프로모션 페이지 주소(was)
 */
public class CGPServerInfo {
	private final String cgpServerUrl;
	private final String cgpWasUrl;

	public CGPServerInfo(String cgpServerUrl, String cgpWasUrl) {
		this.cgpServerUrl = cgpServerUrl;
		this.cgpWasUrl = cgpWasUrl;
	}

	public String getCgpServerUrl() {
		return cgpServerUrl;
	}

	public String getCgpWasUrl() {
		return cgpWasUrl;
	}

	@Override
	public String toString() {
		return "CGPServerInfo [cgpServerUrl=" + cgpServerUrl + ", cgpWasUrl=" + cgpWasUrl + "]";
	}
}
