/*
 * Groups UI view URIs by the start of their action string and holds the string constants used as
 * action names, parameter keys and parameter values for those views. The two static checks read
 * only the URI's action and compare its start, so they match whole families of actions rather than
 * single names. The nested classes hold only constants and have no state or behaviour.
 */
package com.ixrorio.hsp.ui;

public final class InternalHSPUiUri {

	/**
	 * Returns false for a null URI before calling getAction; otherwise any action starting with
	 * "auth." matches, so "auth.login.google" and "auth.mapping.email" both count as auth views.
	 */
	public static boolean isAuthView(HSPUiUri uri) {
		if (uri == null)
			return false;
		else
			return uri.getAction().startsWith(
					InternalHSPUiUri.InternalHSPUiUriAction.AUTH_PREFIX);
	}

	/**
	 * Tests the action against the literal "supports" with startsWith, so only actions with that
	 * exact prefix match; a null URI gives false without calling getAction.
	 */
	public static boolean isSupportsView(HSPUiUri uri) {
		if (uri == null)
			return false;
		else
			return uri.getAction().startsWith("supports");
	}

	/**
	 * Action names, grouped by view family; each value is a plain string compared against
	 * HSPUiUri.getAction().
	 */
	public final class InternalHSPUiUriAction {

		/**
		 * Package-private, unlike the other constants, and shared by isAuthView and by every AUTH_
		 * action below, so changing it changes both the names and the check together.
		 */
		final static String AUTH_PREFIX = "auth.";

		// supports view
		public final static String GNB_VIEW = "gnb";
		public final static String TOPBAR_VIEW = "topbar";
		public final static String TOPBAR_CLOSE = "topbarClose";
		
		// auth view
		public final static String AUTH_WELCOME = AUTH_PREFIX + "welcome";
		public final static String AUTH_AGREEMENT = AUTH_PREFIX + "agreement";
		public final static String AUTH_CREATE = AUTH_PREFIX + "create";
		public final static String AUTH_MAPPING = AUTH_PREFIX + "mapping";
		public final static String AUTH_MAPPING_GOOGLE = AUTH_PREFIX + "mapping.google";
		public final static String AUTH_MAPPING_FACEBOOK = AUTH_PREFIX + "mapping.facebook";
		public final static String AUTH_MAPPING_BAND = AUTH_PREFIX + "mapping.band";
		public final static String AUTH_MAPPING_EMAIL = AUTH_PREFIX + "mapping.email";
		public final static String AUTH_LOGIN = AUTH_PREFIX + "login";
		public final static String AUTH_LOGIN_IXRORIO = AUTH_PREFIX + "login.ixrorio";
		public final static String AUTH_LOGIN_NAVER = AUTH_PREFIX + "login.naver";
		public final static String AUTH_LOGIN_GOOGLE = AUTH_PREFIX + "login.google";
		public final static String AUTH_LOGIN_LINE = AUTH_PREFIX + "login.line";
		public final static String AUTH_LOGIN_FACEBOOK = AUTH_PREFIX + "login.facebook";
		public final static String AUTH_LOGIN_EMAIL = AUTH_PREFIX + "login.email";
		public final static String AUTH_LOGIN_WEB = AUTH_PREFIX + "login.webview";
		public final static String AUTH_LOGIN_OAUTH = AUTH_PREFIX + "login.oauth";

		// profile view
		public final static String PROFILE_IMAGEVIEW = "profile.imageview";
		public final static String PROFILE_MYPROFILE_PHOTOPICK = "profile.myprofile.photopick";
		public final static String PROFILE_MYPROFILE_PHOTOCROP = "profile.myprofile.photocrop";
		public final static String PROFILE_MYPROFILE_SETTING_PHONENUMBER = "profile.myprofile.setting.phonenumber";
		public final static String PROFILE_MYPROFILE_SMSCERTIFICATION = "profile.myprofile.smscertification";
		public final static String PROFILE_MYPROFILE_RECOMMENDTHISGAME = "profile.myprofile.recommendthisgame";

		public final static String SOCIAL_FOLLOW_FOLLOWERS = "social.follow.followers";
		public final static String SOCIAL_FOLLOW_CONTACTS = "social.follow.contacts";
		public final static String SOCIAL_FOLLOW_NICKNAME = "social.follow.nickname";
		public final static String SOCIAL_FOLLOW_SNS_TWITTER = "social.follow.sns.twitter";
		public final static String SOCIAL_LOGIN_SNS_TWITTER = "social.login.sns.twitter";

		// ranking view
		public final static String RANKING_VS_SELECT = "ranking.vs.select";
		public final static String ACHIEVEMENT_VS_SELECT = "achievement.vs.select";

		// game recommendation view
		public final static String GAMERECOMMENDATION_RECOMMENDER = "gamerecommendation.recommender";
		public final static String GAMERECOMMENDATION_RECOMMENDEE = "gamerecommendation.recommendee";

		// sns feed view
		public final static String SNS_FEED = "sns.feed";
		public final static String SNS_POPUP_WEBVIEW = "sns.popup.webview";
		public final static String SNS_OAUTH_WEBVIEW = "sns.oauth.webview";
	}

	/**
	 * Keys naming the parameters carried with internal view URIs; values are case-sensitive
	 * strings.
	 */
	public final class InternalHSPUiUriParameterKey {

		// Internal view param keys
		public final static String NEW_INSTALL = "newInstall";
		public final static String DEVICE_USE_PUSH = "usePush";
		public final static String SIM_OPERATOR_AU = "simOperatorAu";
		public final static String RANKING_UNIT = "rankingUnit";

	    public final static String ACCESS_TOKEN = "accessToken";
	    public final static String ACCESS_VERIFIER = "accessVerifier";
		public final static String RETURN_VIEW = "returnView";
		public final static String AUTH_TYPE = "authType";
		public final static String SNS_LOGIN = "snsLogin";
		
		public final static String MAPPING_OVERWRITE_YN = "mappingOverwriteYN";
		
		public final static String NICKNAME = "nickname";
		public final static String AGE = "age";
		public final static String GENDER = "gender";
		public final static String URLMATCH_CONDITION_CLOSE = "urlmatchConditionClose";
		public final static String OAUTH_PROVIDER_NAME = "oAuthProviderName";
		public final static String OAUTH_RESULT = "oAuthResult";
		public final static String USE_HSP_WEB_UI_BASE = "useHSPWebUiBase";

		// social view
		public final static String SOCIAL_LIST_TYPE = "socialListType";

		// game recommendation param
		public final static String IDP_ID = "id";
		public final static String IDP_CODE = "idpCode";
		public final static String SNS_USER_CANCEL = "userCancel";
		public final static String REDIRECT_URL = "redirectUrl";
		public final static String DO_AUTHENTICATION = "doAuthentication";
		public final static String PIN_CODE = "pinCode";
		public final static String CERTIFICATION_TYPE = "certificationType";

		// sns feed param
		public final static String SNS_FEED_SUCCESS = "feedSuccess";
		/**
		 * SNS_FEED_NAME and SNS_FACEBOOK_NAME share the value "name", so either constant reads or
		 * writes the same parameter.
		 */
		public final static String SNS_FEED_NAME = "name";
		public final static String SNS_FEED_CAPTION = "caption";
		public final static String SNS_FEED_LINK = "link";
		public final static String SNS_FEED_PICTURE = "picture";
		public final static String SNS_FEED_DESCRIPTION = "description";
		public final static String SNS_FEED_MESSAGE = "message";
		
		// facebook param
		public final static String SNS_FACEBOOK_NAME = "name";
		
		/**
		 * Uses the underscored form "screen_name" rather than the camel case used by most other
		 * keys here.
		 */
		public final static String SNS_TWITTER_SCRREN_NAME = "screen_name";
		
		/**
		 * Holds a single space character rather than a parameter name.
		 */
		public final static String SNS_SPLIT_DATA = " ";
	}

	/**
	 * Fixed values that can be stored under the keys above.
	 */
	public final class InternalHSPUiUriParameterValue {

		// auth type
		public final static String AUTH_MAPPING = "mapping";
		public final static String AUTH_MAPPING_EMAIL = "mapping.email";
		public final static String AUTH_LOGIN = "login";

		// social list type
		public final static String FRIEND_LIST = "freindList";
		public final static String RECOMMEND_LIST = "recommendList";
		
		// game recommendation SNS idp code
		public final static String SNS_FACEBOOK = "facebook";
		public final static String SNS_TWITTER = "twitter";
		public final static String SNS_LINE = "line";
		public final static String EMAIL = "email";
		public final static String SMS = "sms";
	}
}
