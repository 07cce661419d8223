package com.ixrorio.hsp;

import com.ixrorio.hsp.xdr.hsp13.response.LoginProfile;

/**
 * The profile of the logged-in member, as handed to HSPCore.HSPSetLoginProfileCB.onChange.
 */
public class HSPLoginProfile {

	private final LoginProfile mProfile;

	HSPLoginProfile(LoginProfile profile) {
		mProfile = profile;
	}

	public long getMemberNo() {
		return mProfile.memberNo;
	}

	public String getNickname() {
		return mProfile.nickname;
	}
}
