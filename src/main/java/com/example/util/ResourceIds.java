/*
 * Static table of Android resource ids taken from the app's generated R classes, read by name
 * through reflection for a package named at run time. Each id field stays 0 until loadResourceIds
 * has set it.
 */
package com.example.util;

public class ResourceIds
{
  public static int adjustAppToken;
  public static int adjustEventOthers;
  public static int adjustEventPurchase;
  public static int adjustEventPurchaseBtnTouch;
  public static int adjustEventReadQRCode;
  public static int adjustEventShotMyPuni;
  public static int adjustEventYokaiExamine;
  private static boolean hasLoaded = false;
  public static int hspGameNo;
  public static int iconId;
  public static int notifyIconId;
  public static int toastAppId;
  public static int toastCompanyId;
  public static int ywpOpRawId;

  // Reads the ids from the app's generated R classes by reflection, once.
  public static void loadResourceIds(String packageName)
  {
    // hasLoaded is set even after an exception, so a missing class or field ends loading there:
    // ids read before it keep their values, later ones stay 0, and no later call tries again.
    if (!hasLoaded)
    {
      try
      {
        // Each R field is a static int, so get(null) returns it boxed as Integer and the cast
        // unboxes it.
        ywpOpRawId = (Integer)Class.forName(packageName + ".R$raw").getDeclaredField("ywp_op").get(null);
        Class<?> stringClass = Class.forName(packageName + ".R$string");
        toastAppId = (Integer)stringClass.getDeclaredField("toast_appid").get(null);
        toastCompanyId = (Integer)stringClass.getDeclaredField("toast_companyid").get(null);
        adjustAppToken = (Integer)stringClass.getDeclaredField("adjust_app_token").get(null);
        adjustEventPurchase = (Integer)stringClass.getDeclaredField("adjust_event_purchase").get(null);
        adjustEventPurchaseBtnTouch = (Integer)stringClass.getDeclaredField("adjust_event_purchaseBtnTouch").get(null);
        adjustEventReadQRCode = (Integer)stringClass.getDeclaredField("adjust_event_readQRCode").get(null);
        adjustEventShotMyPuni = (Integer)stringClass.getDeclaredField("adjust_event_shotMyPuni").get(null);
        adjustEventYokaiExamine = (Integer)stringClass.getDeclaredField("adjust_event_yokaiExamine").get(null);
        adjustEventOthers = (Integer)stringClass.getDeclaredField("adjust_event_others").get(null);
        hspGameNo = (Integer)Class.forName(packageName + ".R$integer").getDeclaredField("hsp_game_no").get(null);
        Class<?> drawableClass = Class.forName(packageName + ".R$drawable");
        iconId = (Integer)drawableClass.getDeclaredField("icon").get(null);
        notifyIconId = (Integer)drawableClass.getDeclaredField("ic_stat_notify").get(null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      hasLoaded = true;
    }
  }
}
