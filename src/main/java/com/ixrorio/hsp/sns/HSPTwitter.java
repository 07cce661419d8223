package com.ixrorio.hsp.sns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.oauth.HSPOAuth10a;
import com.ixrorio.hsp.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The class to use the functions of Twitter.
 */
public final class HSPTwitter {
	private static final String TAG = "HSPTwitter";

	/**
	 * This is a static facade over the shared HSPTwitterService instance and is never
	 * instantiated.
	 */
	private HSPTwitter() {
	}

	/**
	 * Callback for feeding Twitter.
	 * 
	 */
	public interface HSPTwitterFeedCB {
		void onFeed(HSPResult result);
	}

	/**
	 * Callback for using UI of feed Twitter.
	 * 
	 */
	public interface HSPTwitterFeedByUICB {
		void onFeed(HSPResult result);
	}

	/**
	 * Callback for Twitter login.
	 * 
	 */
	public interface HSPTwitterLoginCB {
		void onLogin(HSPResult result);
	}

	/**
	 * Callback for Twitter logout.
	 * 
	 */
	public interface HSPTwitterLogoutCB {
		void onLogout(HSPResult result);
	}

	/**
	 * Callback for the information of list of friends (uid, name).
	 * 
	 */
	public interface HSPTwitterRequestFriendListCB {
		void onFriendListReceive(List idList, HSPResult result);
	}

	/**
	 * Callback for getting user name regarding to user ID in the screen.
	 * 
	 */
	public interface HSPTwitterRequestUserNameCB {
		void onUserNameReceive(String userName, HSPResult result);
	}

	/**
	 * Callback for the information of list of friends (uid, name , profile_image_url).
	 * 
	 */
	public interface HSPTwitterRequestFriendInfosCB {
		void onFriendInfosReceive(List idList, List nameList,
				List imageUrlList, HSPResult result);
	}

	/**
	 * Callback for the Twitter authentication verification.
	 * 
	 */
	public interface HSPTwitterVerifyAuthenticationCB {
		void onAuthenticationVerify(Map info, HSPResult result);
	}

	/**
	 * Twitter post
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param image
	 *            Image to be tweeted with the message
	 * 
	 * @param cb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feed(boolean doAuthentication, String message,
			Bitmap image, HSPTwitterFeedCB cb) {
		Log.d(TAG, "feed -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		// The Bitmap may be null. The overloads below forward exactly this null for a text-only
		// post.
		HSPTwitterService.getInstance().feed(doAuthentication, message, image,
				cb);
	}

	/**
	 * Send a message to Twitter without an image attached.
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param cb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feed(boolean doAuthentication, String message,
			HSPTwitterFeedCB cb) {
		Log.d(TAG, "feed -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "]");
		// This passes a null Bitmap, so it makes the same service call as the Bitmap overload with
		// no image.
		HSPTwitterService.getInstance().feed(doAuthentication, message, null,
				cb);
	}

	/**
	 * Therefore, the third parameter is File path.
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param imagePath
	 *            Image to be posted with the message
	 * 
	 * @param cb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feed(boolean doAuthentication, String message,
			String imagePath, HSPTwitterFeedCB cb) {
		Log.d(TAG, "feed -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + imagePath);

		// A null path is allowed here and takes the text-only route. Only a non-null path that
		// does not exist is an error. A literal null third argument is ambiguous between the
		// Bitmap and String overloads and needs a cast.
		if (imagePath == null) {
			HSPTwitterService.getInstance().feed(doAuthentication, message,
					null, cb);
		} else {
			File imageFile = new File(imagePath);
			// exists() is also true for a directory, which then goes to decodeFile.
			if (imageFile.exists()) {
				// decodeFile returns null for an undecodable file. That null is forwarded exactly
				// like the null-path case above.
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				HSPTwitterService.getInstance().feed(doAuthentication, message,
						bitmap, cb);
			} else {
				// A missing file calls cb at once on the caller's thread with "SNS" 20481, and the
				// service is never called. cb must not be null on this path.
				cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_FOUND_FILE));
			}
		}
	}

	/**
	 * Post using the Twitter UI
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param image
	 *            Image to be tweeted with the message
	 * 
	 * @param uicb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feedByUI(boolean doAuthentication, String message,
			Bitmap image, HSPTwitterFeedByUICB uicb) {
		Log.d(TAG, "feedByUI -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + image);
		// The image may be null. The two overloads below rely on that for text-only posts.
		HSPTwitterService.getInstance().feedByUI(doAuthentication, message,
				image, uicb);
	}

	/**
	 * Send a message to Twitter using the Twitter UI, without an image
	 * attached.
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param uicb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feedByUI(boolean doAuthentication, String message,
			HSPTwitterFeedByUICB uicb) {
		Log.d(TAG, "feedByUI -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "]");
		// This passes a null Bitmap, the same call the path overload makes for a null path.
		HSPTwitterService.getInstance()
				.feedByUI(doAuthentication, message, null, uicb);
	}

	/**
	 * Therefore, the third parameter is File path.
	 * 
	 * @param doAuthentication
	 *            If true, the login dialog pops up if user is not logged in with
	 *            Twitter.
	 * 
	 * @param message
	 *            Tweet contents
	 * 
	 * @param imagePath
	 *            Image to be tweeted with the message
	 * 
	 * @param uicb
	 *            Callback
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void feedByUI(boolean doAuthentication, String message,
			String imagePath, HSPTwitterFeedByUICB uicb) {
		Log.d(TAG, "feedByUI -- doAuthentication:[" + doAuthentication
				+ "] message:[" + message + "] image:[" + imagePath);

		// The same null-path and missing-file rules as the path feed apply, reporting through uicb
		// instead of cb.
		if (imagePath == null) {
			HSPTwitterService.getInstance().feedByUI(doAuthentication, message,
					null, uicb);
		} else {
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				HSPTwitterService.getInstance().feedByUI(doAuthentication,
						message, bitmap, uicb);
			} else {
				// uicb must not be null here, because it is called directly without reaching the
				// service.
				uicb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_FOUND_FILE));
			}
		}
	}

	/**
	 * Returns the Twitter OAuth information.
	 * 
	 * @return Twitter OAuth information
	 */
	public static HSPOAuth10a getOAuthInfo() {
		return HSPTwitterService.getInstance().getOAuthInfo();
	}

	/**
	 * Twitter login
	 * 
	 * @param isForceLogin
	 *            If true, pop-up window for twitter login forces to appear.
	 * 
	 * @param cb
	 *            Callback of Twitter Login
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void login(boolean isForceLogin, HSPTwitterLoginCB cb) {
		Log.d(TAG, "Login -- isForceLogin:" + isForceLogin);
		HSPTwitterService.getInstance().login(isForceLogin, cb);
	}

	/**
	 * Twitter Logout
	 * 
	 * @param cb
	 *            Callback of Twitter Logout
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void logout(HSPTwitterLogoutCB cb) {
		Log.d(TAG, "Logout");
		HSPTwitterService.getInstance().logout(cb);
	}

	/**
	 * Queries more than one Twitter user's id, user_name, and images
	 * 
	 * @param idsList
	 *            List of Twitter UIDs
	 * 
	 * @param cb
	 *            Callback of Twitter get User Lookup by User Lookup by user IDs
	 * @see com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestFriendInfosCB
	 */
	public static void requestFriendInfos(List idsList,
			HSPTwitterRequestFriendInfosCB cb) {
		Log.d(TAG, "getUsersLookup -- idsList:" + idsList);
		HSPTwitterService.getInstance().requestFriendInfos(idsList, cb);
	}

	/**
	 * Twitter get user id list which follows you.
	 * 
	 * @param screenName
	 *            Twitter User Screen Name
	 * 
	 * @param cb
	 *            get user id list which follows you
	 * @see com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestFriendListCB
	 */
	public static void requestFriendList(String screenName,
			HSPTwitterRequestFriendListCB cb) {
		Log.d(TAG, "getFriendsIds");
		// This forwards to requesttFriendsIds, and screenName is passed through unchecked.
		HSPTwitterService.getInstance().requesttFriendsIds(screenName, cb);
	}

	/**
	 * Twitter get User Screen Name
	 * 
	 * @param idsList
	 *            Twitter UIDs
	 * 
	 * @param cb
	 *            Twitter get user name regarding to user ID in the screen
	 * @see com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestUserNameCB
	 */
	public static void requestUserName(String idsList,
			HSPTwitterRequestUserNameCB cb) {
		Log.d(TAG, "getUserScreenName -- idsList:" + idsList);
		// idsList is a single String here, not a List, and it is passed through unchanged.
		HSPTwitterService.getInstance().requestUserName(idsList, cb);
	}

	/**
	 * Verify whether the user is authenticated with Twitter
	 * 
	 * @param cb
	 *            Callback of Twitter authentication verification
	 * @see com.ixrorio.hsp.HSPResult
	 */
	public static void verifyAuthentication(
			HSPTwitterVerifyAuthenticationCB cb) {
		Log.d(TAG, "verifyAuthentication");
		HSPTwitterService.getInstance().verifyAuthentication(cb);
	}
}
