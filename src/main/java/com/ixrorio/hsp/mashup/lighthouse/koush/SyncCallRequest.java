package com.ixrorio.hsp.mashup.lighthouse.koush;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request waiting for the answer with its transaction id. The answer may arrive before
 * waitResponse is called; an error reply completes it with null.
 */
final class SyncCallRequest {
	private static final Map<Long, SyncCallRequest> sRequests = new ConcurrentHashMap<Long, SyncCallRequest>();

	private final long mTransactionId;
	private boolean mDone;
	private byte[] mResponse;

	SyncCallRequest(long transactionId) {
		mTransactionId = transactionId;
		sRequests.put(transactionId, this);
	}

	static void setResponse(long transactionId, byte[] message) {
		SyncCallRequest request = sRequests.remove(transactionId);
		if (request != null) {
			synchronized (request) {
				request.mResponse = message;
				request.mDone = true;
				request.notifyAll();
			}
		}
	}

	synchronized void waitResponse(long timeout) {
		long deadline = System.currentTimeMillis() + timeout;
		try {
			while (!mDone) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			sRequests.remove(mTransactionId);
		}
	}

	synchronized byte[] getResponseMessage() {
		return mResponse;
	}
}
