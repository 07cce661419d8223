package com.skplanet.dodo;

/**
 * Billing stand-in for the T store plugin's answer (the JSON text of a command or payment
 * result). The IapPlugin stand-in answers every request with an error, so none is built.
 */
public class IapResponse {
	private final String mContent;

	IapResponse(String content) {
		mContent = content;
	}

	public String getContentToString() {
		return mContent;
	}

	public int getContentLength() {
		return mContent == null ? 0 : mContent.length();
	}
}
