/*
 * Kinds of member mapping, each carrying the string returned by getName; note that TOAST maps to
 * "email".
 */
package com.ixrorio.hsp;

/**
 * @brief 멤버 맵핑시 맵핑의 종류를 정의합니다.
 */
public enum HSPMappingType {
	ID("id"),
	IXRORIO("ixrorio"), 
	TOAST("email"),
	BAND("band"),
	FACEBOOK("facebook"), 
	GOOGLE("google"), 
	NAVER("naver"),
	TWITTER("twitter"),
	LINE("line"),
	PAYCO("payco");
	
	String	mName;
	
	HSPMappingType(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	
}
