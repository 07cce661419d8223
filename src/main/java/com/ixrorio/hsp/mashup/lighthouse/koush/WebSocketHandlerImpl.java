/*
 * Receives callbacks from the WebSocketClient for one connection and routes them back to
 * WebSocketConnectionManager. Connect, close and error callbacks release the MutexLock that
 * connect() waits on, and close and error also clear the manager's socket. Binary replies go to
 * HSPMashupService's response hook and then complete the waiting SyncCallRequest; text replies
 * complete it with a null response.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

class WebSocketHandlerImpl implements WebSocketClient.Handler {
	private static final String TAG = "WebSocketConnectionManager";
	private static final int INDEX_ANS_TRANSACTION_ID = 4;

	private final MutexLock connectLock;
	final WebSocketConnectionManager connectionManager;
	/** The socket this handler serves; a late close of an old socket leaves a newer one alone. */
	WebSocketClient webSocket;

	WebSocketHandlerImpl(WebSocketConnectionManager connectionManager,
			MutexLock mutexLock) {
		this.connectionManager = connectionManager;
		this.connectLock = mutexLock;
	}

	@Override
	public void onConnect() {
		Log.d(TAG, "onConnect");
		try {
			connectLock.unlock();
		} catch (Exception e) {
			Log.e(TAG, "onConnect", e);
		}
	}

	@Override
	public void onDisconnect(int requestCode, String reason) {
		Log.d(TAG, "onDisconnect: " + requestCode);
		try {
			// Releasing the lock here lets a waiting connect return at once instead of after its
			// full timeout; isConnected then reports false and syncCall returns null.
			clearSocket();
			connectLock.unlock();
		} catch (Exception e) {
			Log.e(TAG, "onDisconnect", e);
		}
	}

	@Override
	public void onError(Exception error) {
		Log.d(TAG, "onError: " + error, error);
		try {
			clearSocket();
			connectLock.unlock();
		} catch (Exception e) {
			Log.e(TAG, "onDisconnect", e);
		}
	}

	private void clearSocket() {
		if (connectionManager.webSocket == webSocket) {
			connectionManager.webSocket = null;
		}
	}

	@Override
	public void onMessage(String message) {
		Log.d(TAG, "onMessage: " + message);
		try {
			JSONArray json = (JSONArray) JSONValue.parse(message);
			JSONObject messageInfo = (JSONObject) json.get(1);

			String reqUri = (String) messageInfo.get("reqUri");
			long trId = (Long) messageInfo.get("trId");
			int status = ((Long) messageInfo.get("status")).intValue();
			Log.w(TAG, "onError(type=" + json.get(0) + ",reqUri=" + reqUri
					+ ",trId=" + trId + ",status=" + status + ")");

			JSONObject o = (JSONObject) json.get(2);
			// A text reply is treated as an error for its request; a trId of 0, for example,
			// completes the request whose id syncCall last stored.
			if (trId == 0) {
				SyncCallRequest.setResponse(connectionManager.currentTransactionId, null);
			} else {
				SyncCallRequest.setResponse(trId, null);
			}
		} catch (Exception e) {
			Log.e(TAG, "onTextMessage", e);
		}
	}

	@Override
	public void onMessage(byte[] message) {
		Log.d(TAG, "onMessage: " + message);
		try {
			// A 4-byte message is logged and dropped, so its request gets no response and waits
			// out its timeout.
			if (message.length == 4) {
				Log.e(TAG, "Invailed Response");

				return;
			}

			int hookType = ByteUtil.getInt(message, 0);
			long transctionId = ByteUtil.getLong(message,
					INDEX_ANS_TRANSACTION_ID);
			Log.d(TAG, "onReceived: transactionId = " + transctionId);

			// The hook sees every accepted binary reply before the waiting request is completed
			// with the same bytes.
			HSPMashupService.handleResponseHooker(hookType, message);

			SyncCallRequest.setResponse(transctionId, message);
		} catch (Exception e) {
			Log.e(TAG, "onBinaryMessage", e);
		}
	}
}
