package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.cgp.request.HttpRequest;

/**
 * CGP 서버 요청 하나를 thread pool에서 실행하는 Command의 상위 Class
 */
public abstract class CGPCommand implements Runnable {

	protected final HttpRequest mHttpRequest;

	/**
	 * The caller's context, or null where the command needs none.
	 */
	protected final Object mContext;

	protected final long mTimestamp;

	/**
	 * CGPService hands the request first and the context second.
	 */
	protected CGPCommand(Object httpRequest, Object context, long timestamp) {
		mHttpRequest = httpRequest instanceof HttpRequest ? (HttpRequest) httpRequest : null;
		mContext = context;
		mTimestamp = timestamp;
	}

	/**
	 * @return true when the command was given an HttpRequest
	 */
	protected boolean checkRequestInstance() {
		return mHttpRequest != null;
	}
}
