package com.ixrorio.hsp;

/**
 * Identity providers, one constant each, as named in the constant comments.
 */
public enum HSPSocial$GlobalIdp{
	/** IDP 구분값 - 페이스북 */
	FRIEND_IDP_FACEBOOK,
	/** IDP 구분값 - 구글플러스 */
	FRIEND_IDP_GOOGLEPLUS,
	/** IDP 구분값 - 애플게임센터 */
	FRIEND_IDP_APPLE_GAMECENTER
}
