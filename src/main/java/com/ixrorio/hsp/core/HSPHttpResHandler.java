package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;

/**
 * Receives the answer of an HTTP request: the caller's context, the result, the HTTP status code and the
 * content (text, bitmap or bytes, as requested).
 */
public interface HSPHttpResHandler {
	void onReceive(Object context, HSPResult result, int statusCode, Object content);
}
