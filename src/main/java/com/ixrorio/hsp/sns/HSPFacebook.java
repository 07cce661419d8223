package com.ixrorio.hsp.sns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.oauth.HSPOAuth20;
import com.ixrorio.hsp.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The class to use the functions of FaceBook
 */
public final class HSPFacebook {
    private static final String TAG = "HSPFacebook";

	/**
	 * This is a static facade over the shared HSPFacebookService instance and is never
	 * instantiated.
	 */
	private HSPFacebook() {
	}

	/**
	 * Callback for using UI of Feed Facebook
	 * 
	 */
	public interface HSPFacebookFeedByUICB {
		void onFeed(HSPResult result);
	}

	/**
	 * Callback for Feed Facebook post
	 * 
	 */
	public interface HSPFacebookFeedCB {
		void onFeed(HSPResult result);
	}

	/**
	 * Callback for Facebook login
	 * 
	 */
	public interface HSPFacebookLoginCB {
		void onLogin(HSPResult result);
	}

	/**
	 * Callback for Facebook logout
	 * 
	 */
	public interface HSPFacebookLogoutCB {
		void onLogout(HSPResult result);
	}

	/**
	 * Callback for getting the information of list of friends (uid, name)
	 * 
	 */
	public interface HSPFacebookGetMyFriendListCB {
		void onFriendListReceive(List uidList, HSPResult result);
	}

	/**
	 * Callback for querying HSPMemberNos to a list of Facebook friends
	 * 
	 */
	public interface HSPFacebookQueryHSPMemberNosCB {
		void onHSPMemberNosReceive(List hspMemberNoList, HSPResult result);
	}

	/**
	 * Callback for getting Facebook user name corresponding to user ID
	 * 
	 */
	public interface HSPFacebookRequestUserNameCB {
		void onUserNameReceive(String userName, HSPResult result);
	}

	/**
	 * Callback for sending an application request in Facebook application
	 * 
	 */
	public interface HSPFacebookSendAppRequestCB {
		void onAppRequestSend(HSPResult result);
	}

	/**
	 * Callback for uploading image to Facebook user's album
	 * 
	 */
	public interface HSPFacebookUploadImageCB {
		void onImageUpload(HSPResult result);
	}

	/**
	 * Callback for verifying Facebook authentication
	 * 
	 */
	public interface HSPFacebookVerifyAuthenticationCB {
		void onAuthenticationVerify(Map info, HSPResult result);
	}

	/**
	 * Callback for using UI of uploading image to Facebook user's album
	 * 
	 */
	public interface HSPFacebookUploadImageByUICB {
		void onImageUpload(HSPResult result);
	}

	/**
	 * Post of Facebook
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            The message of the wall post
	 * 
	 * @param imageURL
	 *            The image URL displayed to the post
	 * 
	 * @param name
	 *            The name of the link
	 * 
	 * @param link
	 *            The URL of the link
	 * 
	 * @param captionLink
	 *            The caption of the link
	 * 
	 * @param descriptionLink
	 *            The description of the link
	 * 
	 * @param cb
	 *            Callback of Facebook Feed
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feed(boolean doAuthentication, String message,
			String imageURL, String name, String link, String captionLink,
			String descriptionLink, HSPFacebookFeedCB cb) {
		Log
				.d(
						TAG,
						"feed -- doAuthentication:[" + doAuthentication
								+ "] message:[" + message + "] imageURL:["
								+ imageURL + "] name:[" + name + "] link:["
								+ link + "] captionLink:[" + captionLink
								+ "] descriptionLink:[" + descriptionLink);
		// This method only logs and forwards. The login prompt for doAuthentication and the call
		// to cb both happen in the service.
		HSPFacebookService.getInstance().feed(doAuthentication, message,
				imageURL, name, link, captionLink, descriptionLink, cb);
	}

	/**
	 * Post of Facebook using Facebook UI
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            The message of the wall post
	 * 
	 * @param imageURL
	 *            The image URL displayed to the post
	 * 
	 * @param name
	 *            The name of the link
	 * 
	 * @param link
	 *            The URL of the link
	 * 
	 * @param captionLink
	 *            The caption of the link
	 * 
	 * @param descriptionLink
	 *            The description of the link
	 * 
	 * @param uicb
	 *            Callback of Facebook Feed by UI
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feedByUI(boolean doAuthentication, String message,
			String imageURL, String name, String link, String captionLink,
			String descriptionLink, HSPFacebookFeedByUICB uicb) {
		Log
				.d(
						TAG,
						"feedByUI -- doAuthentication:[" + doAuthentication
								+ "] message:[" + message + "] imageURL:["
								+ imageURL + "] name:[" + name + "] link:["
								+ link + "] captionLink:[" + captionLink
								+ "] descriptionLink:[" + descriptionLink);
		// This differs from feed only in the callback type and in forwarding to the service's
		// feedByUI.
		HSPFacebookService.getInstance().feedByUI(doAuthentication, message,
				imageURL, name, link, captionLink, descriptionLink, uicb);
	}

    /**
     * Returns the Facebook OAuth information.
     *
     * @return Facebook OAuth information
     */
    public static HSPOAuth20 getOAuthInfo() {
        return HSPFacebookService.getInstance().getOAuthInfo();
    }

	/**
	 * Facebook Login
	 * 
	 * @param isForceLogin
	 *            If true, pop-up window for Facebook login forces to appear.
	 * 
	 * @param cb
	 *            Callback of Facebook Login
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void login(boolean isForceLogin, HSPFacebookLoginCB cb) {
		Log.d(TAG, "login -- isForceLogin:" + isForceLogin);
		HSPFacebookService.getInstance().login(isForceLogin, cb);
	}

	/**
	 * Facebook Logout
	 * 
	 * @param cb
	 *            Callback of Facebook Logout
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void logout(HSPFacebookLogoutCB cb) {
		Log.d(TAG, "logout");
		HSPFacebookService.getInstance().logout(cb);
	}

	/**
	 * Query HSPMemberNos to a list of Facebook friends
	 * 
	 * @param idsList
	 *            List of Facebook UIDs
	 * 
	 * @param cb
	 *            Callback of Facebook get friend list
	 * @see com.ixrorio.hsp.sns.HSPFacebook.HSPFacebookGetMyFriendListCB
	 */
	public static void queryHSPMemberNos(List idsList,
			HSPFacebookGetMyFriendListCB cb) {
		// The overload is picked by callback type. A literal null callback is ambiguous between
		// the two queryHSPMemberNos overloads and needs a cast.
		Log.d(TAG, "query HSPMemberNos");
		HSPFacebookService.getInstance().queryHSPMemberNos(idsList, cb);
	}

	/**
	 * Query HSPMemberNos to a list of Facebook friends
	 * 
	 * @param uidList
	 *            List of Facebook UIDs
	 * 
	 * @param cb
	 *            Callback of Facebook regard to the rnsult of Query HSPMemberNos
	 * @see com.ixrorio.hsp.sns.HSPFacebook.HSPFacebookQueryHSPMemberNosCB
	 */
	public static void queryHSPMemberNos(List uidList,
			HSPFacebookQueryHSPMemberNosCB cb) {
		Log.d(TAG, "query HSPMemberNos");
		// The list goes through unchecked, and any empty or null list is left to the service.
		HSPFacebookService.getInstance().queryHSPMemberNos(uidList, cb);
	}

	/**
	 * Request Facebook user name corresponding to UID 
	 * @param userId Facebook user ID
	 * @param cb Callback of Facebook get user name
	 */
	public static void requestUserName(String userId,
			HSPFacebookRequestUserNameCB cb) {
		Log.d(TAG, "getUserScreenName -- userId:" + userId);
		HSPFacebookService.getInstance().requestUserName(userId, cb);
	}

	/**
     * Sends an application request to a list of Facebook friends
	 * 
	 * @param idsList
	 *            List of Facebook UIDs
	 * 
	 * @param message
	 *            Request Description
	 * 
	 * @param cb
	 *            Callback of Facebook Invite App
	 * @see com.ixrorio.hsp.sns.HSPFacebook.HSPFacebookFeedCB
	 */
	public static void sendAppRequest(List idsList, String message,
			HSPFacebookFeedCB cb) {
		Log.d(TAG, "inviteApp --  message:[" + message + "]");

		// A literal null cb is ambiguous between HSPFacebookFeedCB and
		// HSPFacebookSendAppRequestCB, so it needs a cast.
		HSPFacebookService.getInstance().sendAppRequest(idsList, message, cb);
	}

	/**
	 * Sends an application request to a list of Facebook friends
	 * 
	 * @param idsList
	 *            List of Facebook UIDs
	 * 
	 * @param message
	 *            Request Description
	 * @param cb
	 *            Callback of Facebook Invite App
	 * @see com.ixrorio.hsp.sns.HSPFacebook.HSPFacebookSendAppRequestCB
	 */
	public static void sendAppRequest(List idsList, String message,
			HSPFacebookSendAppRequestCB cb) {
		Log.d(TAG, "inviteApp --  message:[" + message + "]");

		HSPFacebookService.getInstance().sendAppRequest(idsList, message, cb);
	}

	/**
	 * Upload the image to user's album of Facebook
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            Message to be written with the image
	 * 
	 * @param image
	 *            File data of the image
	 * 
	 * @param cb
	 *            Callback of Facebook Upload Image
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void uploadImage(boolean doAuthentication, String message,
			Bitmap image, HSPFacebookUploadImageCB cb) {
		Log.d(TAG, "uploadImage -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		// The Bitmap is forwarded unchecked, so a null image reaches the service.
		HSPFacebookService.getInstance().uploadImage(doAuthentication, message,
				image, cb);
	}

	/**
	 * Upload the image to user's album of Facebook
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            Message to be written with the image
	 * 
	 * @param image
	 *            Absolute path of the image file
	 * 
	 * @param cb
	 *            Callback of Facebook Image Upload
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void uploadImage(boolean doAuthentication, String message,
			String image, HSPFacebookUploadImageCB cb) {
		Log.d(TAG, "uploadImage -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		// image must not be null, because new File(null) throws NullPointerException. A literal
		// null third argument is ambiguous with the Bitmap overload at compile time.
		File imageFile = new File(image);
		// exists() is also true for a directory; only a missing path is caught here.
		if (imageFile.exists()) {
			// decodeFile returns null when the file cannot be decoded. That null is forwarded to
			// the service rather than reported here.
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile
					.getAbsolutePath());
			HSPFacebookService.getInstance().uploadImage(doAuthentication,
					message, bitmap, cb);
		} else {
			// A missing file is reported at once on the caller's thread with result "SNS" 20481,
			// and nothing is uploaded. cb must not be null on this path.
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_FOUND_FILE));
		}
	}

	/**
	 * Upload the image to user's album of Facebook using Facebook UI
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            Message to be written with the image
	 * 
	 * @param image
	 *            File data of the image
	 * 
	 * @param uicb
	 *            Callback of Facebook Image Upload by UI
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void uploadImageByUI(boolean doAuthentication, String message,
			Bitmap image, HSPFacebookUploadImageByUICB uicb) {
		Log.d(TAG, "uploadImageByUI -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		HSPFacebookService.getInstance().uploadImageByUI(doAuthentication,
				message, image, uicb);
	}

	/**
	 * Upload the image to user's album of Facebook using Facebook UI
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Facebook.
	 * 
	 * @param message
	 *            Message to be written with the image
	 * 
	 * @param image
	 *            Absolute path of the image file
	 * 
	 * @param uicb
	 *            Callback of Facebook Image Upload by UI
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void uploadImageByUI(boolean doAuthentication, String message,
			String image, HSPFacebookUploadImageByUICB uicb) {

		Log.d(TAG, "uploadImageByUI -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		// The same rules apply as for uploadImage with a path: image must not be null, and a
		// directory passes the exists() check.
		File imageFile = new File(image);
		if (imageFile.exists()) {
			// An undecodable file yields a null Bitmap, which is still forwarded to the service.
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile
					.getAbsolutePath());
			HSPFacebookService.getInstance().uploadImageByUI(doAuthentication,
					message, bitmap, uicb);
		} else {
			// A missing file calls uicb at once with "SNS" 20481 and skips the service. uicb must
			// not be null here.
			uicb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_FOUND_FILE));
		}
	}

	/**
	 * Verify whether the user is authenticated with Facebook
	 * 
	 * @param cb
	 *            Callback of Facebook authentication verification
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void verifyAuthentication(HSPFacebookVerifyAuthenticationCB cb) {
		Log.d(TAG, "verifyAuthentication");
		HSPFacebookService.getInstance().verifyAuthentication(cb);
	}

}
