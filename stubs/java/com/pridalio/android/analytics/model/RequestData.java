/*
 * Stand-in for the analytics SDK's RequestData (com.pridalio.android.analytics.model), which no
 * registry serves: the JSON body PromotionRequest posts.
 */
package com.pridalio.android.analytics.model;

public class RequestData {
	private final String jsonData;

	public RequestData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getJsonData() {
		return jsonData;
	}
}
