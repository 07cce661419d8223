/*
 * Holds a request URL, parameter map and body in final fields set once by the constructor and read
 * through getters. toString combines URL and parameters through StringUtil.makeRequestURLString.
 */
package com.ixrorio.hsp.payment.core.request;

import com.ixrorio.hsp.util.StringUtil;

import java.util.Map;

public class HttpRequest {
	private final String url;
	private final Map parameterMap;
	private final String body;
	
	public HttpRequest(String url , Map parameterMap , String body) {
		this.url = url;
		this.parameterMap = parameterMap;
		this.body = body;
	}
	
	public String getBody() {
		return this.body;
	}
	
	public Map getParameterMap() {
		return this.parameterMap;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public String toString() {
		return "HttpRequest [url=" + StringUtil.makeRequestURLString(this.url, this.parameterMap) + ", body=" + this.body + "]";
	}
}
