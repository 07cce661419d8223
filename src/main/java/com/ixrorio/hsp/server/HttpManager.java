package com.ixrorio.hsp.server;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;

import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 
 * HTTP 요청을 하고 응답을 처리하는 매니저
 * 모든 요청은 백그라운드 스레드로 전환한다.
 * 
 */
final class HttpManager
{
	private static final String TAG = "HttpManager";
	
	private HttpManager()
	{
	}
	
	/**
	 * http 요청을 백그라운드에서 수행한다.
	 * @param type
	 * @param request
	 * @param context
	 * @param handler
	 */
	private static void request(final HttpUtil.ResponseType type, 
			final HttpRequestBase request, final Object context, final HSPHttpResHandler handler)
	{		
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				HSPResult hspResult = null;
				Object httpResponseBody = null;
				// Stays -1 when queryRESTurl returns null, so the handler then sees status -1
				// together with 4098.
				int httpStatus = -1;
				
				// RESTful URL로부터 서버의 응답이 있는지 조사한다.
				final HttpUtil.HttpResult result = 
					HttpUtil.queryRESTurl(request,type);
				
				if (result != null)
				{
					httpStatus = result.getStatusCode();
					
					// Only status 200 counts as success. Every other status, including 201, 204
					// and 304, yields 4115 and discards the body.
					if (httpStatus == HttpStatus.SC_OK) 
					{
						// SERVER_OK
						httpResponseBody = result.getContent();
	
						hspResult = HSPResult.getSuccessResult("HTTPMANAGER");                                        
					} 
					else
					{                    
						// SERVER_NG 
						hspResult = HSPResult.getResult("HTTPMANAGER", HSPResultCode.HSP_RESULT_CODE_HTTP_CONNECTION_FAIL);
					}
				}
				else 
				{                    
					// 응답 없음
					hspResult = HSPResult.getResult("HTTPMANAGER", HSPResultCode.HSP_RESULT_CODE_TIMEOUT);
				}
				
				Log.d(TAG, "request: statusCode=" + httpStatus);
				
				// Every request ends in exactly one delegateEventHolder call, whether it
				// succeeded, got an HTTP error or had no response.
				HandlerDelegator.delegateEventHolder(handler, context, hspResult, httpStatus, httpResponseBody);
			}
		};

		// 쓰레드 풀 사용
		HSPThreadPoolManager.execute(r);
	}
	
	/**
	 * http delete 요청을 한다.
	 * @param requestUrl
	 * @param type
	 * @param context
	 * @param handler
	 */
	static void requestDelete(String requestUrl, HttpUtil.ResponseType type, Object context, HSPHttpResHandler handler)
	{
		HttpDelete request = new HttpDelete(requestUrl);
		request(type, request, context, handler);
	}
	
	/**
	 * http get 요청을 한다.
	 * @param requestUrl
	 * @param type
	 * @param context
	 * @param handler
	 */
	static void requestGet(String requestUrl, HttpUtil.ResponseType type, Object context, HSPHttpResHandler handler)
	{
		// A plain GET is a header GET with no extra headers; it still sends Connection: close.
		requestGetWithHeader(requestUrl, null, type, context, handler);
	}
	
	static void requestGetWithHeader(String requestUrl, List headers, HttpUtil.ResponseType type, Object context, HSPHttpResHandler handler)
	{
		HttpGet request = new HttpGet(requestUrl);
		
		// HTTP Keep-alive 미사용시에만 지정해야함.
		request.setHeader("Connection", "close");
		
		if ( headers != null)
		{
			Iterator it = headers.iterator();
			while(it.hasNext())
			{
				// Each list element must be a NameValuePair. Anything else throws
				// ClassCastException on the calling thread before the task is submitted.
				NameValuePair p = (NameValuePair)it.next();
				request.addHeader(p.getName(), p.getValue());
			}			
		}
				
		request(type, request, context, handler);
	}	
	
	/**
	 * http post 요청을 한다.
	 * @param requestUrl
	 * @param type
	 * @param entity
	 * @param context
	 * @param handler
	 */
	static void requestPost(String requestUrl, HttpUtil.ResponseType type, HttpEntity entity, Object context, HSPHttpResHandler handler)
	{
		HttpPost request = new HttpPost(requestUrl);
		// A null entity sends the POST with no body.
		if (entity != null) 
		{
			request.setEntity(entity);
		}
		request(type, request, context, handler);
	}
}
