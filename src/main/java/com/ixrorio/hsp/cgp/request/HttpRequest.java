package com.ixrorio.hsp.cgp.request;

import com.ixrorio.hsp.util.StringUtil;

import java.util.Map;

/**
 * HTTP 서버에 요청하는 정보를 가지고 있는 요청 데이터 객체이다. 
 */
public class HttpRequest {
	
	/**
	 * request 요청할 URL
	 */
    public final String url;
    
    public final Map parameterMap;

    /**
     * constructor
     * 
     * @param url 서버로부터 API 호출할 URL
     * @param parameterMap request 요청에 필요한 key-value 쌍
     */
    public HttpRequest(String url, Map parameterMap) {
        this.url = url;
        // The map is kept by reference, not copied, so later changes made by the caller show up in
        // this request.
        this.parameterMap = parameterMap;
    }
    
    @Override
    public String toString() {
    	return "HttpRequest [url=" + StringUtil.makeRequestURLString(url, parameterMap) + "]";
    }
}
