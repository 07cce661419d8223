package com.ixrorio.hsp.mashup;

/**
 * The connection to the HSP game server that requests travel on.
 */
public interface ConnectionManager {
	void asyncCall(byte[] packet);

	/** The answer to packet, or null when none came within timeout milliseconds. */
	byte[] syncCall(byte[] packet, long timeout);

	void disconnect();

	boolean isConnected();

	long getCurTransactionId();
}
