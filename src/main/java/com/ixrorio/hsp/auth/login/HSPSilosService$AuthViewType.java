/*
 * Names five auth view kinds: welcome, login and three mapping variants.
 */
package com.ixrorio.hsp.auth.login;

enum HSPSilosService$AuthViewType
	{
		WELCOME, LOGIN, MAPPING, MAPPING_EMAIL, MAPPING_FACEBOOK
	}
