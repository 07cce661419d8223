package com.ixrorio.hsp;

import java.util.Map;

public interface HSPSocial$HSPQueryIdpIdsCB {
	
	/**
	 * Delivers member OAuth ID information as a map, together with the call result.
	 */
	void onOauthIDsReceive(Map memberOauthIdsInfo, HSPResult result);

}
