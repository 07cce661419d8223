/*
 * Sends request packets to the LightHouse server over a WebSocket and, in syncCall, blocks until
 * the reply with the same transaction id arrives. connect waits on a MutexLock that
 * WebSocketHandlerImpl releases from its connect, close or error callbacks, and the handler then
 * completes the SyncCallRequest from the reply. Public operations other than getCurTransactionId
 * hold one lock, so a syncCall waiting for its reply also holds off asyncCall and disconnect.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import android.text.TextUtils;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.mashup.ConnectionManager;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import java.net.URI;

public final class WebSocketConnectionManager implements ConnectionManager {
	private static final String TAG = "WebSocketConnectionManager";
	private static final int INDEX_ANS_TRANSACTION_ID = 4;
	private static final int INDEX_REQ_TRANSACTION_ID = 16;

	private final String mLightHouseUrl;
	final private Object lock = new Object();
	/**
	 * Package-visible so WebSocketHandlerImpl can null it when this socket closes or fails; null
	 * means no connection is up.
	 */
	WebSocketClient webSocket;

	/**
	 * Transaction id of the most recent syncCall request; the handler falls back to it when a text
	 * reply carries trId 0.
	 */
	long currentTransactionId = 0;

	public WebSocketConnectionManager(String url) {
		Log.i(TAG, "WebSocketConnectionManager");
		String liteHouseUrl = url;
		if (TextUtils.isEmpty(liteHouseUrl)) {
			Log.e(TAG, "No LightHouse Server URL");
			throw new IllegalArgumentException("No LightHouse Server URL");
		}

		Log.i(TAG, "ConnectionManager: " + liteHouseUrl);

		mLightHouseUrl = liteHouseUrl;
	}

	public WebSocketConnectionManager() {
		Log.i(TAG, "WebSocketConnectionManager");
		String liteHouseUrl = LncInfoManager.getLightHouseUrl();
		if (TextUtils.isEmpty(liteHouseUrl)) {
			Log.e(TAG, "No LightHouse Server URL");
			throw new IllegalArgumentException("No LightHouse Server URL");
		}

		Log.i(TAG, "ConnectionManager: " + liteHouseUrl);

		mLightHouseUrl = liteHouseUrl;
	}

	private void connect(long timeout) {
		synchronized (lock) {
			Log.d(TAG, "connect");
			if (!isConnected()) {
				Log.i(TAG, "try connect: " + mLightHouseUrl);
				MutexLock mutexLock = MutexLock.createLock();
				try {
					WebSocketHandlerImpl handler = new WebSocketHandlerImpl(this, mutexLock);
					webSocket = new WebSocketClient(URI.create(mLightHouseUrl), handler, null);
					handler.webSocket = webSocket;

					webSocket.connect();
				} catch (Exception e) {
					Log.e(TAG, "connect failed", e);
				}

				// Waits up to timeout for the handler to release the lock, which it does on
				// connect, close or error; an exception from connect above still reaches this
				// wait.
				mutexLock.lock(timeout);
				Log.i(TAG, "connected: " + webSocket);
			}
		}
	}

	@Override
	public void asyncCall(byte[] packet) {
		synchronized (lock) {
			// Does not connect on demand: with no open socket the packet is dropped without
			// notice.
			try {
				if (isConnected()) {
					webSocket.send(packet);
				}
			} catch (Exception e) {
				Log.e(TAG, "asyncCall is failed", e);
				disconnect();
			}
		}
	}

	@Override
	public void disconnect() {
		synchronized (lock) {
			Log.i(TAG, "disconnect");
			try {
				if (isConnected()) {
					webSocket.disconnect();
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			} finally {
				// Cleared even when no connection was up or the socket's disconnect threw, so the
				// next connect builds a fresh client.
				webSocket = null;
			}
		}
	}

	@Override
	public long getCurTransactionId() {
		return currentTransactionId;
	}

	@Override
	public boolean isConnected() {
		synchronized (lock) {
			return webSocket != null && webSocket.isConnected();
		}
	}

	@Override
	public byte[] syncCall(byte[] packet, long timeout) {
		synchronized (lock) {
			Log.i(TAG, "syncCall");
			try {
				ProfilingManager.startTimeMeasure("LH");
				connect(timeout);
				ProfilingManager.endTimeMeasure("LH");

				if (!isConnected()) {
					return null;
				}

				// The request carries its transaction id at offset 16, while replies carry it at
				// offset 4, where the handler reads it.
				long transactionId = ByteUtil.getLong(packet,
						INDEX_REQ_TRANSACTION_ID);
				currentTransactionId = transactionId;

				Log.i(TAG, "request packet transaction id = " + transactionId);
				Log.i(TAG, "request packet length = " + packet.length);

				SyncCallRequest request = new SyncCallRequest(transactionId);
				webSocket.send(packet);
				request.waitResponse(timeout);

				byte[] responsePacket = request.getResponseMessage();

				if (responsePacket != null) {
					Log.i(TAG, "response packet length = "
							+ responsePacket.length);
				} else {
					Log.e(TAG, "Timeout is occured.");
					// A null response drops the connection, so the next syncCall reconnects
					// through connect.
					disconnect();
				}

				return responsePacket;
			} catch (Exception e) {
				Log.e(TAG, "syncCall is failed", e);
				disconnect();
			}

			return null;
		}
	}

}
