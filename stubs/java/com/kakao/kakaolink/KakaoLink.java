/*
 * Stand-in for the Kakao link SDK's com.kakao.kakaolink.KakaoLink, which no registry here serves and
 * which AnalyticsHelper reaches by reflection. Only the members it looks up: sending a message logs
 * it and starts KakaoTalk with it (a text share to its package), as the device shows.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KakaoLink {
	static final String TAG = "KakaoLink";
	static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

	private KakaoLink() {
	}

	public static KakaoLink getKakaoLink(Context context) {
		return new KakaoLink();
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder();
	}

	public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) {
		String message = builder.build();
		Log.d(TAG, "sendMessage(" + message + ")");
		context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(KAKAOTALK_PACKAGE).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, message));
	}
}
