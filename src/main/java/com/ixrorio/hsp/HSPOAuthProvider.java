/*
 * Each constant carries the string returned by getName, which for most is the constant's name in
 * lowercase; IXRORIO_EX gives "ixrorioEx", _360 gives "360", MI gives "xiaomi" and _37 gives
 * "wan37".
 */
package com.ixrorio.hsp;

/**
 * @brief 악세스 토큰을 사용하여 로그인시 Provier의 종류를 정의합니다.
 */
public enum HSPOAuthProvider {
	TWITTER("twitter"),
	MIXI("mixi"),
	FACEBOOK("facebook"),
	GOOGLE("google"),
	IXRORIO("ixrorio"),
	NAVER("naver"),
	LINE("line"),
	KAKAO("kakao"),
	GREE("gree"),
	IXRORIO_EX("ixrorioEx"),
	POKETROKET("poketroket"),
	HANGAMEJP("hangamejp"),
	HANGAMEJP_EMAIL("hangamejp_email"),
	NEID("neid"),
	GUEST("guest"),
	GSQUARE("gsquare"),
	BAND("band"),
	PAYCO("payco"),
	
	BAIDU("baidu"),
	_360("360"),
	MI("xiaomi"),
	_37("wan37"),
	UC("uc"),
	BILIBILI("bilibili"),
	FLYME("flyme"),
	HUAWEI("huawei"),
	OPPO("oppo"),
	LENOVO("lenovo"),
	ANZHI("anzhi"),
	WANDOU("wandou"),
	DANGLE("dangle"),
	VIVO("vivo")
	
	;
	String	mName;
	
	HSPOAuthProvider(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	
}
