package com.ixrorio.hsp.auth.lnc;

import com.ixrorio.hsp.util.Log;

import java.util.Map;

/**
 * idp(identity provider)의 정보를 담고 있는 class
 */
public class LncIdpInfo {
	
	/**
	 * Log tag string.
	 */
	private static final String TAG = "LncIdpInfo";
    private final String id;
    private final String secret;
    private String reserved;
    private final String clientId;

    /**
     * Reads the keys channelId, channelSecret, memo and clientId. A non-String value throws
     * ClassCastException.
     */
    private LncIdpInfo(Map lncMap) {
        this.id = (String) lncMap.get("channelId");
        this.secret = (String) lncMap.get("channelSecret");
        this.reserved = (String) lncMap.get("memo");
        this.clientId = (String) lncMap.get("clientId");
    }

    /**
     * Returns null instead of throwing when construction fails, for example on a null map, so
     * callers must check for null.
     */
    static LncIdpInfo createIntance(Map lncMap) {
    	LncIdpInfo instance = null;
    	try {
    		instance = new LncIdpInfo(lncMap);
    	} catch (Exception e) {
    		Log.e(TAG, e.toString(), e);
    	}
    	return instance;
    }
    
    public String getClientId() {
    	return clientId;
    }

    /**
     * Get IDP Channel ID
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * Get IDP Channel secret key
     * @return
     */
    public String getSecret() {
        return secret;
    }

    /**
     * Get IDP Channel memo
     * @return idp channel memo
     */
    public String getReserved() {
        return reserved;
    }
}
