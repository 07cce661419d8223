/*
 * Starts the Facebook SDK, begins logins and feeds activity results back to the SDK, all by
 * looking up SDK classes and methods by name at run time. init must run first: it creates the
 * callback manager that onActivityResult needs and registers a proxy login callback with the SDK's
 * login manager. login records the engine's callback id in pendingLoginCallback before asking the
 * SDK to log in. onLogin is the one path that reports back to the engine, through HspCallback.
 */
package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.sgf.MainActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;

/**
 * Facebook login for the engine. Like AnalyticsHelper, every SDK call goes through reflection: when
 * the SDK is absent, init only prints and a login reports failure.
 */
public class FacebookConnector
{
  static final String TAG = FacebookConnector.class.getSimpleName();
  // The engine's callback id of the login in progress; -1 means none.
  static long pendingLoginCallback = -1;
  /**
   * Stays null until init creates it; while null, onActivityResult ignores every result.
   */
  private static Object callbackManager = null;

  /**
   * Looks the singleton up again on each call; throws if the SDK class or method cannot be found.
   */
  private static Object getLoginManager() throws Exception
  {
    return Class.forName("com.facebook.login.LoginManager").getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null);
  }

  public static void init()
  {
    try
    {
      // The SDK is initialized with the application context before the callback manager is
      // created, and the remaining steps depend on that order.
      Class.forName("com.facebook.FacebookSdk").getMethod("sdkInitialize", new Class[] { Context.class }).invoke(null, new Object[] { MainActivity.getInstance().getApplicationContext() });
      callbackManager = Class.forName("com.facebook.CallbackManager$Factory").getMethod("create", (Class[]) null).invoke(null, (Object[]) null);
      Class callbackClass = Class.forName("com.facebook.FacebookCallback");
      // A dynamic proxy stands in for the SDK's callback interface, so this class needs no
      // compile-time SDK types; each call on it goes to FacebookLoginInvocationHandler.
      Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[] { callbackClass }, new FacebookLoginInvocationHandler());
      // If any step throws, the later steps are skipped, so callbackManager can already be set
      // even though no login callback was registered.
      getLoginManager().getClass().getMethod("registerCallback", new Class[] { Class.forName("com.facebook.CallbackManager"), callbackClass }).invoke(getLoginManager(), new Object[] { callbackManager, callback });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void login(long callbackId)
  {
    Log.d(TAG, "login");
    // Set before the SDK call; a later login overwrites the id of one still pending.
    pendingLoginCallback = callbackId;
    try
    {
      Object loginManager = getLoginManager();
      loginManager.getClass().getMethod("logInWithReadPermissions", new Class[] { Activity.class, Collection.class }).invoke(loginManager, new Object[] { MainActivity.getInstance(), Arrays.asList("public_profile") });
    }
    catch(Exception e)
    {
      e.printStackTrace();
      // On a reflective failure the pending id is cleared and the engine gets a failure that is
      // not a cancellation, e.g. login(42) with the SDK absent reports (42, false, false).
      pendingLoginCallback = -1;
      onLogin(callbackId, false, false);
    }
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (callbackManager == null)
      return;
    try
    {
      // The int arguments are boxed in the array, and reflection unboxes them to match the int
      // parameters.
      Class.forName("com.facebook.CallbackManager").getMethod("onActivityResult", new Class[] { int.class, int.class, Intent.class }).invoke(callbackManager, new Object[] { requestCode, resultCode, data });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  static void onLogin(long callbackId, boolean success, boolean cancelled)
  {
    new HspCallback(callbackId).notifyResult(success, cancelled);
  }
}
