/*
 * Wraps one command URI and derives from it the scheme check and the JavaScript callback call
 * string that handlers return to the page; static helpers format values as JavaScript argument
 * lists. The hsp and hsplsp schemes are matched without regard to case.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.util.Log;

/**
 * HSP 내장 웹 클라이언트에서 Command 파싱시 사용 되는 유틸리티 클래스이다.
 * 
 */
final class WebClientHandlerUtil {
	private static final String TAG = "HSPWebClient";
	
	private static final String JAVASCRIPT = "javascript:";
	private static final String CALLBACK_FUNCTION_NAME = "callback";
	private static final String ERROR_CALLBACK_FUNCTION_NAME = "errorcallback";
	private static final String HSPLSP_FUNCTION_NAME = "Function"; // HSPLSP API
	private static final String SCHEME_HSPLSP = "hsplsp";
	private static final String SCHEME_HSP = "hsp";

	/**
	 * Set once in the constructor; every instance method reads its scheme and query.
	 */
	private Uri mUri;
	
	WebClientHandlerUtil(Uri uri) {
		mUri = uri;
	}
	
	String getJavascriptResult(int resultCode) {
		return getJavascriptResult(resultCode, null);
	} 
	
	/**
	 * 결과를 전달할 javascript 콜백 호출 문자열을 만든다. 콜백 함수가 없으면 null을 반환한다.
	 */
	String getJavascriptResult(int resultCode, String additionalParameter) {
		String functionName = null;
		
		// For hsplsp, success uses the callback parameter and errors use errorcallback, each
		// falling back to the Function parameter; for hsp only callback is read, and any other
		// scheme yields null.
		if (SCHEME_HSPLSP.equalsIgnoreCase(mUri.getScheme())) {
			// HSPLSP API Function 체크
			if (resultCode == 0) {
				functionName = mUri.getQueryParameter(CALLBACK_FUNCTION_NAME);
				
				if (functionName == null) {
					functionName = mUri.getQueryParameter(HSPLSP_FUNCTION_NAME);
				}
			} else {
				functionName = mUri.getQueryParameter(ERROR_CALLBACK_FUNCTION_NAME);
				
				if (functionName == null) {
					functionName = mUri.getQueryParameter(HSPLSP_FUNCTION_NAME);
				}
			}
		} else if (SCHEME_HSP.equalsIgnoreCase(mUri.getScheme())) {
			// HSP API Function 체크
			functionName = mUri.getQueryParameter(CALLBACK_FUNCTION_NAME);
		}
		
		if (functionName != null) {
			StringBuilder result = new StringBuilder();
			result.append(JAVASCRIPT).append(functionName).append("(");
			
			// hsp passes the result code first, e.g. callback=onDone, code 0 and extra 'a' give
			// javascript:onDone(0, 'a'); hsplsp passes only the extra argument.
			if (SCHEME_HSP.equalsIgnoreCase(mUri.getScheme())) {
				result.append(resultCode);
				
				if (additionalParameter != null) {
					result.append(", ").append(additionalParameter);
				}
			} else {
				result.append(additionalParameter);
			}
			
			result.append(")");
			
			Log.d(TAG, "Javascript Result = " + result.toString());
			
			return result.toString();
		} else {
			return null;
		}
		
	}
	
	/**
	 * HSPLSP API인지 체크
	 */
	boolean isHSPLSP() {
		return SCHEME_HSPLSP.equalsIgnoreCase(mUri.getScheme());
	}
	
	/**
	 * 각 값을 작은따옴표로 감싸 쉼표로 이어 붙인다.
	 */
	static String getJavaScriptParameter(String ... params) {
        // Example: ("a", "b") gives 'a', 'b'; no arguments give an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("'").append(params[i]).append("'");
        }
        return sb.toString();
	}
	
	/**
	 * boolean 배열을 javascript 배열 표기로 만든다.
	 */
	static String getJavascriptParameter(boolean[] params) {
		// Example: {true, false} gives [true, false]; an empty array gives [].
		StringBuilder builder = new StringBuilder();
		
		builder.append("[");
		
		for (int i=0; i<params.length; i++) {
			if (i>0) {
				builder.append(", ");
			}
			
			builder.append(params[i]);
		}
		
		builder.append("]");
		
		return builder.toString();
	}
}
