package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;

/**
 * Receives the answer of a server request: the caller's context, the result, and the raw answer bytes.
 */
public interface HSPResHandler {
	void onReceive(Object context, HSPResult result, byte[] data);
}
