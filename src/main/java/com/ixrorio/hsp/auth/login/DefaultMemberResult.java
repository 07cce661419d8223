package com.ixrorio.hsp.auth.login;

/**
 * The member most recently used on this device, as the login server reports it before login.
 */
public class DefaultMemberResult {

	public long defaultMemberNo;
	public String defaultNickname;
	public boolean isMapping;
	public String returnMessage;
	public String reserved;
}
