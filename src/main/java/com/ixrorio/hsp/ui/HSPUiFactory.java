package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.ui.view.ViewListManager;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.UriData;

import java.util.HashMap;
import java.util.Map;

/**
 * HSP UI에서 사용되는 View들을 로딩하기 위한 정보를 생성하는 클래스
 */
public class HSPUiFactory {
	private static final String TAG = "HSPUiFactory";

	private HSPUiFactory() {
	}

	/**
	 * 등록된 View 이름으로 HSPUiUri를 조회하여 그 복사본을 반환한다.
	 *
	 * @param viewUri hsp 형식의 uri 를 의미한다. supports 형식과 다른데 schme 정보를 포함하지
	 * 않는다. ex) hsp.shop
	 * @return HSPUiUri, 등록되지 않은 경우 null
	 */
	public static HSPUiUri getUiUri(String viewUri) {
		HSPUiUri uriData = null;
		if (viewUri != null) {
			// Names are lowercased on every register, lookup and remove, so view names are
			// case-insensitive.
			HSPUiUri uri = ViewListManager.getView(viewUri.toLowerCase());
			if (uri != null) {
				// Returns a new HSPUiUri rather than the registered instance.
				uriData = new HSPUiUri(uri.getAction(), uri.getClassName(), uri.getParameters());
			}
		}

		return uriData;
	}

	/**
	 * Null input or a null action gives false. Auth views are privileged except auth.mapping and
	 * auth.mapping.email. For supports views, only supports.cscenter is restricted, and it is
	 * privileged only in the Japan locale. gameplus is also privileged only in Japan, webview
	 * always, and any other action never.
	 */
	static boolean isPreviligedView(HSPUiUri uriData) {
		Log.d(TAG, "isPreviligedView: " + uriData);
		if(uriData != null && uriData.getAction() != null) {
			String action = uriData.getAction();
			if(InternalHSPUiUri.isAuthView(uriData)) {
				if(action.equalsIgnoreCase("auth.mapping") || action.equalsIgnoreCase("auth.mapping.email")) {
					return false;
				}
			} else if(InternalHSPUiUri.isSupportsView(uriData)) {
				if(action.equalsIgnoreCase("supports.cscenter")) {
					if(HSPLocaleUtil.isJapan() == false) {
						return false;
					}
				}
			} else if(action.equalsIgnoreCase("gameplus")) {
				if(HSPLocaleUtil.isJapan() == false) {
					return false;
				}
			} else if(action.equalsIgnoreCase("webview")) {
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * HSP UI에서 사용되는 View URI를 등록하고 이를 바탕으로 HSPUiUri객체를 생성
	 *
	 * @param viewUri	등록하고자 하는 View의 ViewName 정보 (ex. rank).
	 * @param className 등록하고자 하는 View의 클래스 이름을 full path 형태로 기술.
	 * @return			상기 정보가 설정된 HSPUiUri
	 * @see 			HSPUiUri
	 */
	public static HSPUiUri registerUiUri(String viewUri, String className) {
		// Passes an empty map rather than null.
		return registerUiUri(viewUri, className, new HashMap< String, String >());
	}

	/**
	 * HSP UI에서 사용되는 View URI를 등록하고 이를 바탕으로 HSPUiUri객체를 생성
	 *
	 * @param viewUri				등록하고자 하는 View의 ViewName 정보 (ex. rank). 
	 * @param className			등록하고자 하는 View의 클래스 이름을 full path 형태로 기술.
	 * @param paramString	등록하고자 하는 View를 보여줄때 필요한 파라미터 정보를 key=value&key2=value2 형태로 기술한 문자열. 만약 파라미터 정보가 없다면 null을 넘긴다.
	 * 예 ] hsp 로 시작하는 Uri로 등록하고자 하는 URI 또는 View 등으로 이동할 경우 기술하는 형식은
	 * 	   예 ] hsp://ranking?userno=1&viewMode=mygame&type=rank
	 * @return							  상기 정보가 설정된 HSPUiUri
	 * @see 							HSPUiUri
	 */
	public static HSPUiUri registerUiUri(String viewUri, String className, String paramString) {
		Log.d(TAG, "registerUri(" + viewUri + "=" + className + "[" + paramString + "])");

		HSPUiUri viewInfo = null;

		// Returns null without registering if viewUri or className is null.
		if (viewUri != null && className != null) {
			Map< String, String > params = null;
			if (paramString != null) {
				String scheme = "SCHEME://"+viewUri+"?";
				UriData data = UriData.createUriData(scheme+paramString);
				params = data.getParameter();
			} else {
				params = new HashMap< String, String >();
			}

			viewInfo = registerUiUri(viewUri, className, params);
		}

		return viewInfo;
	}

	/**
	 * HSP UI에서 사용되는 View URI를 등록하고 이를 바탕으로 HSPUiUri객체를 생성
	 *
	 * @param viewUri				등록하고자 하는 URI의 ViewName 정보 (ex. rank).
	 * @param className			등록하고자 하는 View의 클래스 이름을 full path 형태로 기술
	 * @param params			등록하고자 하는 View를 보여줄때 필요한 파라미터 정보를 <Key, Value> 형태로 기술. 만약 파라미터 정보가 없다면 null을 넘긴다.
	 * @return							 상기 정보가 설정된 HSPUiUri
	 * @see 	   						HSPUiUri
	 */
	public static HSPUiUri registerUiUri(String viewUri, String className, Map< String, String > params) {
		HSPUiUri viewInfo = null;

		if (viewUri != null && className != null) {
			viewInfo = new HSPUiUri(viewUri, className, params);
			// The key is lowercased, but the stored HSPUiUri keeps viewUri in its original case.
			ViewListManager.addView(viewUri.toLowerCase(), viewInfo);
		}

		return viewInfo;
	}

	/**
	 * 등록된 HSP의 View URI 정보를 삭제한다.
	 *
	 * @param viewUri		삭제할 View의 URI를 입력.
	 */
	public static void unregisterUiUri(String viewUri) {
		if (viewUri != null)
			ViewListManager.removeView(viewUri.toLowerCase());
	}
}
