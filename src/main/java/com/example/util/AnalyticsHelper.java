/*
 * Forwards game events, purchases, user profile values, activity lifecycle calls and a share
 * message to external SDKs. Every SDK class, constructor, method and enum constant is reached by
 * name through reflection at call time. Each method keeps no state of its own, and the SDK objects
 * it needs come from static calls or the SDKs' getInstance. When a lookup or call throws, the
 * exception is caught and its stack trace printed, and the method stops there, so steps already
 * taken stay taken. Only shareKakaoLink tells its caller about a failure, through its return
 * value.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class AnalyticsHelper
{
  /**
   * Stores the level as the Metaps profile value "LEVEL", written as a decimal string, so level 12
   * is sent as "12"; setUserProfile is static, hence the null target.
   */
  public static void sendLevelUp(int level)
  {
    Log.d("metaps", "setLevelUpMetaps");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("setUserProfile", new Class[] { String.class, String.class }).invoke(null, new Object[] { "LEVEL",  String.valueOf(level)} );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Fetches the mParticle singleton through its no-argument static getInstance and reports the
   * activity as started on it; both lookups are repeated on every call.
   */
  public static void startTracking(Activity activity)
  {
    try
    {
      Class myClass = Class.forName("com.mparticle.MParticle");
      myClass.getMethod("activityStarted", new Class[] { Activity.class }).invoke(myClass.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null), new Object[] { activity } );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Starts Metaps analytics for the given context through its static start method.
   */
  public static void startMetaps(Context context)
  {
    Log.d("metaps", "activityMetapsStarted");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("start", new Class[] { Context.class }).invoke(null, new Object[] { context } );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Starts mParticle with the key and secret, then sets the log level on the instance that
   * getInstance returns after that start. InstallType constant 0 is used in both modes.
   */
  public static void initTracking(Context context, String apiKey, String apiSecret, boolean release)
  {
    try
    {
      Class myClass = Class.forName("com.mparticle.MParticle");
      // Both methods are looked up before branching, so a missing setLogLevel throws before start
      // is ever invoked.
      Method mthdStart = myClass.getMethod("start", new Class[]{Context.class, Class.forName("com.mparticle.MParticle$InstallType"), Class.forName("com.mparticle.MParticle$Environment"), String.class, String.class });
      Method mthdInitMessageListener = myClass.getMethod("setLogLevel", new Class[]{Class.forName("com.mparticle.MParticle$LogLevel")});
      // Enum values are picked by declaration position: Environment 2 and LogLevel 3 when release, 1
      // and 1 otherwise. Reordering the SDK's enums changes what is sent.
      if(release)
      {
        mthdStart.invoke(null, new Object[]{context, Class.forName("com.mparticle.MParticle$InstallType").getEnumConstants()[0], Class.forName("com.mparticle.MParticle$Environment").getEnumConstants()[2], apiKey, apiSecret});
        mthdInitMessageListener.invoke(myClass.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null), new Object[]{Class.forName("com.mparticle.MParticle$LogLevel").getEnumConstants()[3]});
      }else{
        mthdStart.invoke(null, new Object[]{context, Class.forName("com.mparticle.MParticle$InstallType").getEnumConstants()[0], Class.forName("com.mparticle.MParticle$Environment").getEnumConstants()[1], apiKey, apiSecret});
        mthdInitMessageListener.invoke(myClass.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null), new Object[]{Class.forName("com.mparticle.MParticle$LogLevel").getEnumConstants()[1]});
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Stores the user id as the Metaps profile value "ORIGINAL_ID", passed as given.
   */
  public static void setMetapsUserId(String userId)
  {
    Log.d("metaps", "setUserProfileMetaps");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("setUserProfile", new Class[] { String.class, String.class }).invoke(null, new Object[] { "ORIGINAL_ID",  userId });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The method is looked up with a primitive double parameter, so the float price is widened and
   * boxed as Double for invoke to unbox; widening keeps the float's binary value, e.g. 1.99f
   * arrives as 1.9900000095367432.
   */
  public static void traceMetapsPurchase(String productId, float price, String cyrrency)
  {
    Log.d("metaps", "traceMetapsPurchase");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("trackPurchase", new Class[]{String.class, double.class, String.class}).invoke(null, new Object[]{productId, new Double((double) price), cyrrency});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds and logs an mParticle purchase in three stages: a Product with quantity 1,
   * TransactionAttributes whose revenue equals the price with tax and shipping 0, and a
   * CommerceEvent carrying both plus the currency. Every purchase uses the same fixed transaction
   * id "transaction-id".
   */
  public static void traceMParticlePurchase(String productId, String title, float price, String cyrrency)
  {
    try
    {
      Class classProduct = Class.forName("com.mparticle.commerce.Product");
      Class classProductBuilder = Class.forName("com.mparticle.commerce.Product$Builder");
      Object objProductBuilder = classProductBuilder.getConstructor(new Class[]{String.class, String.class, double.class}).newInstance(new Object[]{productId, title, new Double((double) price)});
      classProductBuilder.getMethod("quantity", new Class[]{double.class}).invoke(objProductBuilder, new Object[]{new Double(1.0)});
      Object objProduct = classProductBuilder.getMethod("build", (Class[])null).invoke(objProductBuilder, (Object[])null);

      Class classTransactionAttributes = Class.forName("com.mparticle.commerce.TransactionAttributes");
      Object objTransactionAttrsbutes = classTransactionAttributes.getConstructor(new Class[]{String.class}).newInstance(new Object[]{"transaction-id"});
      // These setters are looked up with boxed Double, unlike the primitive double of the Product
      // builder; getMethod matches parameter types exactly, so swapping them throws
      // NoSuchMethodException.
      classTransactionAttributes.getMethod("setRevenue", new Class[]{Double.class}).invoke(objTransactionAttrsbutes, new Object[]{new Double((double) price)});
      classTransactionAttributes.getMethod("setTax", new Class[]{Double.class}).invoke(objTransactionAttrsbutes, new Object[]{new Double(0)});
      classTransactionAttributes.getMethod("setShipping", new Class[]{Double.class}).invoke(objTransactionAttrsbutes, new Object[]{new Double(0)});

      Class classCommerceEvent = Class.forName("com.mparticle.commerce.CommerceEvent");
      Class classCommerceEventBuilder = Class.forName("com.mparticle.commerce.CommerceEvent$Builder");
      // The constructor's second parameter type is the Product class found above, so the built
      // product object can be passed directly.
      Object objCommerceEventBuilder = classCommerceEventBuilder.getConstructor(new Class[]{String.class, classProduct}).newInstance(new Object[]{"purchase", objProduct});
      classCommerceEventBuilder.getMethod("transactionAttributes", new Class[]{classTransactionAttributes}).invoke(objCommerceEventBuilder, new Object[]{objTransactionAttrsbutes});
      classCommerceEventBuilder.getMethod("currency", new Class[]{String.class}).invoke(objCommerceEventBuilder, new Object[]{cyrrency});
      Object objCommerceEvent = classCommerceEventBuilder.getMethod("build", (Class[])null).invoke(objCommerceEventBuilder, (Object[])null);

      Class classMParticle = Class.forName("com.mparticle.MParticle");
      classMParticle.getMethod("logEvent", new Class[]{classCommerceEvent}).invoke(classMParticle.getMethod("getInstance", (Class[])null).invoke(null, (Object[])null), new Object[]{objCommerceEvent});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * eventValue is autoboxed into the argument array and unboxed again by invoke because the lookup
   * uses int.class.
   */
  public static void traceMetapsEvent(String eventCategory, String eventName, int eventValue)
  {
    Log.d("metaps", "traceCustomMetapsEvent");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("trackEvent", new Class[]{String.class, String.class, int.class}).invoke(null, new Object[]{eventCategory, eventName, eventValue});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Logs a named mParticle event of the EventType constant at position 0, with the info map
   * attached.
   */
  public static void traceMParticleEvent(Map info, String eventName)
  {
    try
    {
      Class classMPEvent = Class.forName("com.mparticle.MPEvent");
      Class classMPEventBuilder = Class.forName("com.mparticle.MPEvent$Builder");
      Constructor constrBuilder = classMPEventBuilder.getConstructor(new Class[]{ String.class, Class.forName("com.mparticle.MParticle$EventType")});
      // Every EventType constant is written to the info log before one is chosen.
      Object[] objs = Class.forName("com.mparticle.MParticle$EventType").getEnumConstants();
      for(int i = 0, len = objs.length; i< len; i++)
        Log.i("debug enum", "" + objs[i]);
      Object objBuilder = constrBuilder.newInstance(new Object[]{eventName, Class.forName("com.mparticle.MParticle$EventType").getEnumConstants()[0]});
      classMPEventBuilder.getMethod("info", new Class[]{Map.class}).invoke(objBuilder, new Object[]{info});
      Object objEvent = classMPEventBuilder.getMethod("build", (Class[]) null).invoke(objBuilder, (Object[])null);
      Class classMParticle = Class.forName("com.mparticle.MParticle");
      classMParticle.getMethod("logEvent", new Class[]{classMPEvent}).invoke(classMParticle.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null), new Object[]{objEvent});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when every reflective step completes and false when any of them throws, so it
   * reports that no exception occurred rather than that a message arrived. The url is given for
   * both link parameters.
   */
  public static boolean shareKakaoLink(Context context, String text, String url)
  {
    boolean sent = true;
    try
    {
      Class myClass = Class.forName("com.kakao.kakaolink.KakaoLink");
      Object kakaoLink = myClass.getMethod("getKakaoLink", new Class[] { Context.class }).invoke(null, new Object[] { context });
      Object messageBuilder = myClass.getMethod("createKakaoTalkLinkMessageBuilder", (Class[]) null).invoke(kakaoLink, (Object[]) null);
      Class kakaotalklinkMessageBuilderClass = Class.forName("com.kakao.kakaolink.KakaoTalkLinkMessageBuilder");
      kakaotalklinkMessageBuilderClass.getMethod("addText", new Class[] { String.class }).invoke(messageBuilder, new Object[] { text });
      kakaotalklinkMessageBuilderClass.getMethod("addInWebLink", new Class[] { String.class, String.class }).invoke(messageBuilder, new Object[] { url, url});
      kakaotalklinkMessageBuilderClass.getMethod("build", (Class[]) null).invoke(messageBuilder, (Object[]) null);
      // sendMessage is looked up with the builder class as its first parameter, so the builder
      // object itself is passed; the value returned by build() above is not kept.
      myClass.getMethod("sendMessage", new Class[] { kakaotalklinkMessageBuilderClass, Context.class }).invoke(kakaoLink, new Object[] { messageBuilder, context });

    }
    catch(Exception e)
    {
      e.printStackTrace();
      sent = false;
    }
    return sent;
  }

  public static void stopTracking(Activity activity)
  {
    try
    {
      Class myClass = Class.forName("com.mparticle.MParticle");
      // Same static getInstance pattern as startTracking.
      myClass.getMethod("activityStopped", new Class[] { Activity.class }).invoke(myClass.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null), new Object[] { activity });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Stops Metaps analytics for the context through its static stop method.
   */
  public static void stopMetaps(Context context)
  {
    Log.d("metaps", "activityMetapsStopped");
    try
    {
      Class myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("stop", new Class[] { Context.class }).invoke(null, new Object[] { context });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Initializes the Metaps core with the key and sender id, then enables analytics logging only
   * when release is false. The closing log line is written even after a step threw.
   */
  public static void initMetaps(Context context, String metapsKey, String gcmSenderId, boolean release)
  {
    Log.d("metaps", "initMetaps");
    try
    {
      Class myClass = Class.forName("com.metaps.common.Metaps");
      myClass.getMethod("initialize", new Class[]{Context.class, String.class}).invoke(null, new Object[]{context, metapsKey});
      myClass.getMethod("setGcmSenderId", new Class[]{String.class}).invoke(null, new Object[]{gcmSenderId});

      myClass = Class.forName("com.metaps.analytics.Analytics");
      myClass.getMethod("setLogEnabled", new Class[]{boolean.class}).invoke(null, new Object[]{Boolean.valueOf(!release)});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    Log.d("metaps", "endinitMetaps");
  }
}
