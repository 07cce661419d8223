/*
 * Wraps the org.java_websocket client behind one Handler interface. Each library callback is
 * forwarded to the matching Handler method, and binary frames are copied into a byte array first.
 * The extra headers are added in the constructor, before connect can be called, so they go out
 * with the opening handshake. send, disconnect and isConnected pass straight through to the
 * wrapped client.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket client of the LIGHTHOUSE connection, over org.java-websocket. connect() returns at once;
 * the outcome reaches the Handler.
 */
public class WebSocketClient {

	public interface Handler {
		void onConnect();

		void onMessage(String message);

		void onMessage(byte[] data);

		void onDisconnect(int code, String reason);

		void onError(Exception error);
	}

	private final org.java_websocket.client.WebSocketClient mClient;

	public WebSocketClient(URI uri, final Handler handler, List<BasicNameValuePair> extraHeaders) {
		mClient = new org.java_websocket.client.WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				handler.onConnect();
			}

			@Override
			public void onMessage(String message) {
				handler.onMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				// remaining() counts the bytes from the buffer's position to its limit, so only
				// the frame payload is copied; get then advances the position past it.
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				handler.onMessage(data);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				// The remote flag is dropped, so the Handler gets only the close code and the
				// reason.
				handler.onDisconnect(code, reason);
			}

			@Override
			public void onError(Exception ex) {
				handler.onError(ex);
			}
		};
		// A null list means the handshake carries no extra headers.
		if (extraHeaders != null) {
			for (BasicNameValuePair header : extraHeaders) {
				mClient.addHeader(header.getName(), header.getValue());
			}
		}
	}

	public void connect() {
		mClient.connect();
	}

	public void send(byte[] data) {
		mClient.send(data);
	}

	public void disconnect() {
		mClient.close();
	}

	public boolean isConnected() {
		return mClient.isOpen();
	}
}
