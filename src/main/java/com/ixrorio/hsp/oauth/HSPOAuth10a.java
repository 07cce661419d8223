package com.ixrorio.hsp.oauth;

/**
 * The OAuth 1.0a credentials of an SNS provider, as the game may read them.
 */
public interface HSPOAuth10a {
	String getAccessToken();

	String getAccessTokenSecret();

	String getConsumerKey();

	String getConsumerSecret();

	String getServiceProvider();

	boolean hasAccessToken();
}
