package com.ixrorio.hsp;

/**
 * The SDK state as the game sees it (HSPCore.getState()).
 */
public enum HSPState {
	HSP_STATE_INIT,
	HSP_STATE_ONLINE,
	HSP_STATE_OFFLINE,
	HSP_STATE_UNAVAILABLE
}
