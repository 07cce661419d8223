/*
 * Builds photo, icon, image and image-message URLs from the server base URLs that LncInfoManager
 * supplies and the member number, ticket and game number held by HSPCore, then hands each request
 * to HttpManager, which runs it on a pool thread and reports to the handler. The private URL
 * builders return null when their base URL is empty. Each public request method checks for that
 * and reports HSP_RESULT_CODE_INVALID_LAUNCHING_INFO through HandlerDelegator without sending
 * anything. Uploads turn the bitmap into a one-part PNG multipart body. A userNo of 0 stands for
 * the signed-in member, and slot 0 is treated as slot 1.
 */
package com.ixrorio.hsp.server;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service class related to Image
 * 
 * 
 */
public final class HSPImageService
{
	private static final String TAG = "HSPImageService";

	private HSPImageService()
	{}

	/**
	 * Delete the photo from the slot
	 * 
	 * @param userNo
	 * @param slotNo
	 * @param handler
	 */
	public static void deleteUserPhoto(long userNo, int slotNo,
			HSPHttpResHandler handler)
	{
		// Deletion uses the same URL as uploadUserPhoto, so the two requests differ only in HTTP
		// method (DELETE here, POST there).
		String requestUrl = getUserPhotoUploadUrl(userNo, slotNo);

		// 요청 URL을 만들 수 없으면 결과값을 미리 세팅해서 핸들러에 넘겨준다.
		if (TextUtils.isEmpty(requestUrl))
		{
			HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);

			// The context passed is null, the same as the null context given to HttpManager below,
			// so the handler sees the same context on either path.
			HandlerDelegator.delegateEventHolder(handler, null, hspResult);

			// Returning here keeps a null URL from reaching HttpManager.
			return;
		}
		
		// submit async task
		HttpManager.requestDelete(requestUrl, HttpUtil.ResponseType.NONE, null, handler);
	}
	
	/**
	 * Download the icon from LNC server
	 * 
	 * @param iconPath
	 * @param handler
	 */
	public static void downloadIcon(String iconPath, HSPHttpResHandler handler)
	{
		// A null or empty path is rejected before any URL is built, so this case reports
		// INVALID_PARAMETER rather than INVALID_LAUNCHING_INFO.
		if (TextUtils.isEmpty(iconPath))
		{
			HSPResult hspResult = HSPResult.getResult("ICONSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_PARAMETER);
			HandlerDelegator.delegateEventHolder(handler, null, hspResult);
		}
		else
		{
			// The path is appended verbatim to the image server base with no separator or
			// encoding, so base "S" and path "/i.png" give "S/i.png".
			String requestUrl = getIconUrl(iconPath);
			
			if (TextUtils.isEmpty(requestUrl))
			{
				HSPResult hspResult = HSPResult.getResult("ICONSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);
				HandlerDelegator.delegateEventHolder(handler, null, hspResult);
			}
			else
			{
				// BITMAP is the response type handed to HttpUtil for the body; only a 200 status
				// puts that body into the handler call.
				HttpManager.requestGet(requestUrl, HttpUtil.ResponseType.BITMAP, null, handler);
			}
		}
	}
	
	/**
	 * Download the image from the given URL
	 * 
	 * @param imagePath
	 * @param handler
	 */
	public static void downloadImage(String imagePath, HSPHttpResHandler handler)
	{
		if (TextUtils.isEmpty(imagePath))
		{
			HSPResult hspResult = HSPResult.getResult("ICONSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_PARAMETER);
			HandlerDelegator.delegateEventHolder(handler, null, hspResult);
		}
		else
		{
			// Unlike downloadIcon, the given path is already the full URL and is used unchanged.
			String requestUrl = imagePath;
			List<NameValuePair> requestHeader = new ArrayList<NameValuePair>();
			// Joins platform, game version, OS release and game number with slashes, for example
			// "ANDROID/1.2/4.4/10".
			String clientHeaderValue = "ANDROID" + "/" + 
				HSPCore.getInstance().getGameVersion() + "/" +
				Build.VERSION.RELEASE + "/" +
				HSPCore.getInstance().getGameNo() ;
			
			requestHeader.add(new BasicNameValuePair("X-OBS-Client", clientHeaderValue));
			Log.d(TAG, "GET Image Header: " + requestHeader);
			
			// HttpManager adds this header after its own "Connection: close" header.
			HttpManager.requestGetWithHeader(requestUrl, requestHeader, HttpUtil.ResponseType.BITMAP, null, handler);
		}
	}
	
	/**
	 * Download resized message's image from LNC server
	 * 
	 * @param imagePath
	 * @param width
	 * @param height
	 * @param handler
	 */
	public static void downloadResizeImageMessage(String imagePath, int width, int height,
			HSPHttpResHandler handler)
	{
		// The image path is URL-encoded into the src query of the resize URL, and width and height
		// are passed through without checks.
		String requestUrl = getResizeImageMessageUrl(imagePath, width, height);

		// 요청 URL을 만들 수 없으면 결과값을 미리 세팅해서 핸들러에 넘겨준다.
		if (TextUtils.isEmpty(requestUrl))
		{
			HSPResult hspResult = HSPResult.getResult("MASHUP", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);

			HandlerDelegator.delegateEventHolder(handler, null, hspResult);

			return;
		}
	
		HttpManager.requestGet(requestUrl, HttpUtil.ResponseType.BITMAP, null, handler);
	}
	
	/**
	 * Download the photo from the slot
	 * 
	 * @param userNo 0(current user) / other(userNo)
	 * @param thumb true(thumb) / false(original)
	 * @param handler
	 */
	public static void downloadUserPhoto(long userNo, int slotNo, boolean thumb, long eTag,
			HSPHttpResHandler handler)
	{
		// A thumb of true asks for the thumbnail and false for the original, through the thumbnail
		// query parameter.
		String requestUrl = getUserPhotoUrl(userNo, slotNo, thumb);

		// 요청 URL을 만들 수 없으면 결과값을 미리 세팅해서 핸들러에 넘겨준다.
		if (TextUtils.isEmpty(requestUrl))
		{
			HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);

			HandlerDelegator.delegateEventHolder(handler, null, hspResult);

			return;
		}
		
		// The list stays null unless eTag is positive, and HttpManager skips a null header list,
		// so eTag 0 sends a plain GET.
		LinkedList<NameValuePair> requestHeaders = null;		
		if (eTag > 0)
		{
			requestHeaders = new LinkedList<NameValuePair>();
			// The eTag goes out as a decimal string, for example 42 becomes "42". HttpManager
			// counts only status 200 as success, so any other reply, a 304 included, reaches the
			// handler as HTTP_CONNECTION_FAIL with its status code.
			requestHeaders.add(new BasicNameValuePair("If-None-Match", Long.toString(eTag)));
		}
	
		// submit async task
		HttpManager.requestGetWithHeader(requestUrl, requestHeaders, HttpUtil.ResponseType.BITMAP, null, handler);
	}
	
	/**
	 * Returns null for a null bitmap, and requestPost then sends the POST with no body.
	 */
	private static HttpEntity getHttpEntity(Bitmap bitmap)
	{
		MultipartEntity entity = null;		
		
		if (bitmap != null)
		{
			// Multipart 객체 생성
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// Bitmap 을 PNG 로 변환
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			// PNG is lossless, so the quality argument of 50 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

			byte[] bytes = baos.toByteArray(); 
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");

			// 파일 이름은 현재 시각으로 만든다.
			Formatter fileName = new Formatter();
			// The file name is the current time in milliseconds plus ".png", for example
			// "123456.png".
			fileName.format("%d.%s", Long.valueOf(System.currentTimeMillis()), "png");
			Log.d(TAG, "Upload Attach change Image File Name: " + fileName);

			ByteArrayBody contentBody = new ByteArrayBody(bytes, mimeType, fileName.toString());
			// The part name is the same string as the file name, so each upload carries one part
			// named after its timestamp.
			entity.addPart(fileName.toString(), contentBody); 
		}
		
		return entity;
	}
	
	/**
	 * Returns null when the image server URL is empty, which downloadIcon reports as
	 * INVALID_LAUNCHING_INFO.
	 */
	private static String getIconUrl(String iconPath)
	{
        String urlOfIcon = null;
        String serverUrl = LncInfoManager.getImageServerUrl();
		
        if (!TextUtils.isEmpty(serverUrl))
        {
        	urlOfIcon = serverUrl + iconPath;
        }

		return urlOfIcon;
	}

	/**
	 * Image message 전송 URL 생성 
	 * 
	 * @param userNo 0(current user) / other(userNo)
	 * @return
	 */
	private static String getImageMessageSendUrl(long userNo)
	{
		String urlOfImageMessageSend = null;
        String serverUrl = LncInfoManager.getPhotoServerUrl();

        if (TextUtils.isEmpty(serverUrl))
        {
        	// The empty branch leaves the URL null, which the caller treats as missing launching
        	// info.
        	;
        }
        else
        {
        	long myUserNo = HSPCore.getInstance().getMemberNo();
	        // A userNo of 0 targets the signed-in member. Any other value targets that profile,
	        // while the userNo query below still carries the caller's own number.
	        long profileNo = (userNo == 0) ? myUserNo : userNo;

	    	StringBuilder builder = new StringBuilder();
	    	// Gives "/hsp1_1/profiles/{profileNo}/attach" with the URL-encoded ticket as auth and
	    	// the signed-in member as userNo.
	    	builder.append("/hsp1_1/").append("profiles/").append(profileNo).append("/attach")
	    	.append("?auth=").append(StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()))
	    	.append("&userNo=").append(myUserNo);

	    	urlOfImageMessageSend = serverUrl + builder.toString();
        }

		return urlOfImageMessageSend;
	}

	private static String getResizeImageMessageUrl(String imagePath, int width, int height)
	{
		String urlOfResizeImageMessage = null;
        String serverUrl = LncInfoManager.getImageResizeServerUrl();

        if (TextUtils.isEmpty(serverUrl))
        {
        	;
        }
        else
        {
	    	StringBuilder builder = new StringBuilder();
	    	// "@?src=" is appended straight onto the resize server base, and opt is always "8".
	    	builder.append("@?src=").append(StringUtil.getUrlEncodedString(imagePath))
	    			.append("&width=").append(width)
	    			.append("&height=").append(height)
	    			.append("&opt=").append("8");
	
	    	urlOfResizeImageMessage = serverUrl + builder.toString();
        }

		return urlOfResizeImageMessage;
	}
	
	/**
	 * Meta Information 호출 URL 생성 
	 * 
	 * @param userNo 0(current user) / other(userNo)
	 * @return
	 */
	public static String getUserPhotoMetaInfoUrl(long userNo)
	{
		String urlOfPhotoMetaInfo = null;
        String serverUrl = LncInfoManager.getPhotoServerUrl();

        if (TextUtils.isEmpty(serverUrl))
        {
        	;
        }
        else
        {
        	long myUserNo = HSPCore.getInstance().getMemberNo();
	        long profileNo = (userNo == 0) ? myUserNo : userNo;

	    	StringBuilder builder = new StringBuilder();
	    	// Same pattern as the attach URL but ending in "/slots", with no slot number, so it
	    	// addresses every slot of the profile.
	    	builder.append("/hsp1_1/").append("profiles/").append(profileNo).append("/slots")
	    	.append("?auth=").append(StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()))
	    	.append("&userNo=").append(myUserNo);

	    	urlOfPhotoMetaInfo = serverUrl + builder.toString();
        }

		return urlOfPhotoMetaInfo;
	}
	
	/**
	 * Photo Upload 호출 URL 생성 
	 * 
	 * @param userNo 0(current user) / other(userNo)
	 * @return
	 */
	private static String getUserPhotoUploadUrl(long userNo, int slotNo)
	{
		String urlOfPhotoUpload = null;
        String serverUrl = LncInfoManager.getPhotoServerUrl();

        if (TextUtils.isEmpty(serverUrl))
        {
        	;
        }
        else
        {
        	long myUserNo = HSPCore.getInstance().getMemberNo();
	        long profileNo = (userNo == 0) ? myUserNo : userNo;
	        // Slot 0 is mapped to slot 1, so 0 and 1 address the same slot.
	        int realSlotNo = (slotNo == 0) ? 1 : slotNo;

	    	StringBuilder builder = new StringBuilder();
	    	builder.append("/hsp1_1/").append("profiles/").append(profileNo)
	    	.append("/slots/").append(realSlotNo)
	    	.append("?auth=").append(StringUtil.getUrlEncodedString(HSPCore.getInstance().getTicket()))
	    	.append("&userNo=").append(myUserNo)
	    	.append("&gameNo=").append(HSPCore.getInstance().getGameNo())
	    	.append("&serviceDomain=").append(HSPServiceDomain.getServiceDomain());

	    	urlOfPhotoUpload = serverUrl + builder.toString();
        }
		
		return urlOfPhotoUpload;
	}
	
	/**
	 * Photo 조회 호출 URL 생성 
	 * 
	 * @param userNo 0(current user) / other(userNo)
	 * @param thumb true(thumb) / false(original)
	 * @return
	 */
	public static String getUserPhotoUrl(long userNo, int slotNo, boolean thumb)
	{
		String urlOfPhoto = null;
        String serverUrl = LncInfoManager.getPhotoServerUrl();

        if (TextUtils.isEmpty(serverUrl))
        {
        	;
        }
        else
        {
        	long myUserNo = HSPCore.getInstance().getMemberNo();
	        long profileNo = (userNo == 0) ? myUserNo : userNo;
	        int realSlotNo = (slotNo == 0) ? 1 : slotNo;

	    	StringBuilder builder = new StringBuilder();
	    	// This read URL carries no auth ticket, only thumbnail and userNo, unlike the upload,
	    	// attach and meta-info URLs.
	    	builder.append("/hsp1_1/").append("profiles/").append(profileNo)
	    	.append("/slots/").append(realSlotNo)
	    	.append("/photo")
	    	.append("?thumbnail=").append(Boolean.toString(thumb))
	    	.append("&userNo=").append(myUserNo);

	    	urlOfPhoto = serverUrl + builder.toString();
        }

		return urlOfPhoto;
	}

	/**
	 * Send image's message
	 * 
	 * @param bitmap
	 * @param handler
	 */
	public static void sendImageMessage(long userNo, Bitmap bitmap,
			HSPHttpResHandler handler)
	{
		String requestUrl = getImageMessageSendUrl(userNo);

		// 요청 URL을 만들 수 없으면 결과값을 미리 세팅해서 핸들러에 넘겨준다.
		if (TextUtils.isEmpty(requestUrl))
		{
			HSPResult hspResult = HSPResult.getResult("MASHUP", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);

			HandlerDelegator.delegateEventHolder(handler, null, hspResult);

			return;
		}

		// A null bitmap gives a null entity, so the POST still goes out, with no body.
		HttpEntity entity = getHttpEntity(bitmap);
	
		// submit async task
		HttpManager.requestPost(requestUrl, HttpUtil.ResponseType.STRING, entity, null, handler);
	}

	/**
	 * Uploads the bitmap into a profile slot by POST to the same URL that deleteUserPhoto uses.
	 * The response type is NONE, while sendImageMessage asks for STRING.
	 */
	public static void uploadUserPhoto(long userNo, int slotNo, Bitmap bitmap,
			HSPHttpResHandler handler)
	{
		String requestUrl = getUserPhotoUploadUrl(userNo, slotNo);

		// 요청 URL을 만들 수 없으면 결과값을 미리 세팅해서 핸들러에 넘겨준다.
		if (TextUtils.isEmpty(requestUrl))
		{
			HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);

			HandlerDelegator.delegateEventHolder(handler, null, hspResult);

			return;
		}

		// The entity is built only after the URL check, so no PNG encoding happens when the
		// request cannot be sent.
		HttpEntity entity = getHttpEntity(bitmap);
	
		// submit async task
		HttpManager.requestPost(requestUrl, HttpUtil.ResponseType.NONE, entity, null, handler);
	}
}
