/*
 * Stand-in for the Kakao link SDK's com.kakao.kakaolink.KakaoTalkLinkMessageBuilder (see
 * KakaoLink): collects a message's text and web link.
 */
package com.kakao.kakaolink;

public class KakaoTalkLinkMessageBuilder {
	private final StringBuilder message = new StringBuilder();

	KakaoTalkLinkMessageBuilder() {
	}

	public KakaoTalkLinkMessageBuilder addText(String text) {
		message.append(text);
		return this;
	}

	public KakaoTalkLinkMessageBuilder addInWebLink(String text, String url) {
		message.append(message.length() == 0 ? "" : " ").append(text).append(" ").append(url);
		return this;
	}

	public String build() {
		return message.toString();
	}
}
