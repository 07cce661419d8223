/*
 * Describes one navigation target: an action string, a class name and a parameter map. The two
 * setParameter forms lowercase each key before storing it, and containsParameter() and
 * getParameter() lowercase the key before looking it up, so "GameNo" and "gameno" address the same
 * entry. The nested classes hold the action names, parameter keys and standard values that callers
 * put into it. The launcher reads HISTORY from it and writes a returnView parameter into it when
 * navigating back.
 */
package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HSPUiUri {

  public static final class HSPUiUriAction {
    public final static String ACHIEVEMENT_LIST = "achievement.list";
    public final static String ACHIEVEMENT_VS = "achievement.vs";
    public final static String GAMEPLUS = "gameplus";
    public final static String MESSAGE_LIST = "message.list";
    public final static String MODIFY_PASSWORD = "modify.password";
    public final static String MORE_VIEW = "more";
    public final static String PROFILE_MYPROFILE = "profile.myprofile";
    public final static String PROFILE_MYPROFILE_ACCOUNTINFO = "profile.myprofile.accountinfo";
    public final static String PROFILE_MYPROFILE_ACCOUNTINFO_RESET = "profile.myprofile.accountinfo.reset";
    public final static String PROFILE_MYPROFILE_AGREEMENT_USECONTACTS = "profile.myprofile.agreement.usecontacts";
    public final static String PROFILE_MYPROFILE_DETAIL = "profile.myprofile.detail";
    public final static String PROFILE_MYPROFILE_SETTING_GENDER = "profile.myprofile.setting.gender";
    public final static String PROFILE_MYPROFILE_SETTING_NICKNAME = "profile.myprofile.setting.nickname";
    public final static String PROFILE_MYPROFILE_SETTING_PRIVACY = "profile.myprofile.setting.privacy";
    public final static String PROFILE_MYPROFILE_SETTING_TODAYWORDS = "profile.myprofile.setting.todaywords";
    public final static String PROFILE_RECENTPLAYEDGAMELIST = "profile.recentplayedgamelist";
    public final static String PROFILE_USERPROFILE = "profile.userprofile";
    public final static String PROFILE_USERPROFILE_DETAIL = "profile.userprofile.detail";
    public final static String RANKING_DETAIL = "ranking.detail";
    public final static String RANKING_LIST = "ranking.list";
    public final static String RANKING_VS = "ranking.vs";
    public final static String SETTINGS = "settings";
    public final static String SETTINGS_ACCOUNT = "settings.account";
    public final static String SETTINGS_ACCOUNT_MAPPING = "settings.account.mapping";
    public final static String SETTINGS_ACCOUNT_RESET = "settings.account.reset";
    public final static String SETTINGS_SNS = "settings.sns";
    public final static String SOCIAL_BLOCK = "social.block";
    public final static String SOCIAL_BLOCKINGLIST = "social.blockinglist";
    public final static String SOCIAL_FOLLOW = "social.follow";
    public final static String SOCIAL_FOLLOWINGLIST = "social.followinglist";
    public final static String SOCIAL_RECOMMENDLIST = "social.recommendlist";
    public final static String SUPPORTS_CSCENTER = "supports.cscenter";
    public final static String SUPPORTS_FAQ = "supports.faq";
    public final static String SUPPORTS_NOTICE = "supports.notice";
    /**
     * Package-private, and shared as the leading segment of every supports.* action.
     */
    final static String SUPPORTS_PREFIX = "supports";
    public final static String SUPPORTS_TERMS_ALERT_VIEW = "supports.terms.alert.view";
    public final static String SUPPORTS_TERMS_IXRORIO = "supports.terms.ixrorio";
    public final static String SUPPORTS_TERMS_PERSONAL_COLLECTION = "supports.terms.personal.collection";
    public final static String SUPPORTS_TERMS_PRIVACY = "supports.terms.privacy";
    public final static String SUPPORTS_TERMS_PUNISH = "supports.terms.punish";
    public final static String SUPPORTS_TERMS_USE = "supports.terms.use";
    public final static String SUPPORT_TOAST_EVENT = "supports.toast.event";
    public final static String WEBVIEW = "webview";
  }

  public static final class HSPUiUriParameterKey {
    public final static String BACK_BUTTON = "_backbutton";
    public final static String BUTTON_TITLE = "_button_title";
    public final static String CLOSE_BUTTON_TITLE = "_close_button_title";
    public final static String CLOSE_CURRENT_VIEW = "_closecurrentview";
    public final static String EMAIL_ADDRESS = "email";
    public final static String GAME_NO = "gameNo";
    public final static String GNB_SHOW = "_gnbShow";
    public final static String IXRORIO_ID = "ixrorioId";
    /**
     * A value of "false" makes closeCurrentView() skip this view when going back.
     */
    public final static String HISTORY = "_history";
    public final static String IMAGE_URL = "imageUrl";
    public final static String MEMBER_NO = "memberNo";
    public final static String OPPONENT_MEMBER_NO = "opponentmemberNo";
    public final static String ORIENTATION = "_orientation";
    public final static String OWNER_MEMBER_NO = "ownermemberNo";
    public final static String PHONE_NO = "phoneNo";
    public final static String RANKING_FACTOR = "rankingFactor";
    public final static String TITLE = "_title";
    public final static String TOPBAR_CLOSE_SHOW = "_topbarCloseShow";
    public final static String TOPBAR_COLOR = "_topbarColor";
    public final static String TOPBAR_SHOW = "_topbarShow";
    public final static String USE_WEB_CLIENT = "_usewebclient";
    public final static String WEB_URL = "weburl";
  }

  public static class HSPUiUriParameterValue {
    public final static String FALSE = "false";
    public final static String ORIENTATION_BOTH = "both";
    public final static String ORIENTATION_LANDSCAPE = "landscape";
    public final static String ORIENTATION_PORTRAIT = "portrait";
    public final static String TRUE = "true";
  }
  
  private final String mAction;
  private final String mClassName;
  /**
   * Keys are lowercase. Values from the Map setter are stored as given, but getParameter() casts
   * them to String.
   */
  private final Map mParameter;
  
  /**
   * Copies the entries into a fresh HashMap, so later changes to the caller's map do not reach
   * this uri. parameter must not be null, because the bulk setter dereferences it.
   */
  HSPUiUri(String action, String className, Map parameter){
  	this.mAction = action;
  	this.mClassName = className;
  	this.mParameter = new HashMap();
  		setParameter(parameter);
  }

  /**
   * A null key gives false instead of throwing.
   */
  public boolean containsParameter(String key) {
    return key == null ? false : mParameter.containsKey(key.toLowerCase());
  }

  public String getAction() {
    return mAction;
  }
	
  public String getClassName() {
    return mClassName;
  }

  /**
   * Returns null for a null or absent key. A value stored through the Map setter must be a String
   * or the cast fails.
   */
  public String getParameter(String key) {
    return key == null ? null : (String) mParameter.get(key.toLowerCase());
  }

  /**
   * Returns the internal map itself, so changes through it alter this uri and skip the lowercasing
   * of keys.
   */
  public Map getParameters() {
    return mParameter;
  }
  
  /**
   * A null value deletes the key, so this form also serves as remove.
   */
  public void setParameter(String key, String parameter) {
    if (key == null) {
      throw new IllegalArgumentException("key is null");
    }
    if (parameter == null) {
      mParameter.remove(key.toLowerCase());
    }
    else {
      mParameter.put(key.toLowerCase(), parameter);
    }
  }

  // keys are stored in lower case
  public void setParameter(Map params) {
    Map.Entry entry;
    // The put sits in the loop's update clause and runs after each next(). Existing keys are
    // overwritten; keys differing only in case collapse, and the last one iterated wins. Null
    // values are stored here rather than removed, and a null key throws.
    for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); mParameter.put(((String) entry.getKey()).toLowerCase(), entry.getValue())) {
      entry = (Map.Entry) iterator.next();
    }
  }
  
  public String toString() {
    // The format is action:className({key=value}), for example "ranking.list:X({gameno=5})" with a
    // lowercased key.
    return mAction + ":" + mClassName + "(" + mParameter + ")";
  }
}
