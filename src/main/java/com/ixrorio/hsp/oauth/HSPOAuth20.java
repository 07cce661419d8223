package com.ixrorio.hsp.oauth;

/**
 * The OAuth 2.0 credentials of an SNS provider, as the game may read them.
 */
public interface HSPOAuth20 {
	String getAccessToken();

	String getConsumerKey();

	String getConsumerSecret();

	String getServiceProvider();

	boolean hasAccessToken();
}
