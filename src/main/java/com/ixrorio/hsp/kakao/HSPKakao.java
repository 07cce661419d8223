package com.ixrorio.hsp.kakao;

import com.kakao.api.Kakao;

/**
 * Holds the one Kakao SDK instance the HSP Kakao features share.
 */
public class HSPKakao {

	private static Kakao sKakao = null;

	private HSPKakao() {
	}

	public static synchronized Kakao getKakaoInstance() {
		if (sKakao == null) {
			sKakao = new Kakao();
		}
		return sKakao;
	}
}
