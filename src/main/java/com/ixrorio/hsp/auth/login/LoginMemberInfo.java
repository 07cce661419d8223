package com.ixrorio.hsp.auth.login;

/**
 * The logged-in member as the login server reported it. The connector fills it from the
 * answer's member data; HSPSilosService reads it for the member getters.
 */
public class LoginMemberInfo {

	public long memberNo;
	public String birth;
	public String oAuthProvider;
	public String oAuthUserID;
	public String oAuthUserNickName;
	public String photoURL;
	public String thumbnailURL;
	public String idType;
	public String displayName;
	public String reserved;

	public LoginMemberInfo() {
	}
}
