/*
 * Forwards user lifecycle events (logout, register-and-login, unregister-and-delete) to HSPGMCore
 * through reflection, so this broker works whether or not that class is packaged. Each public
 * method resolves the class again, looks up a no-argument declared method of the same name,
 * invokes it and returns true only when that invocation completes.
 */
package com.ixrorio.hsp.gmessenger;

import com.ixrorio.hsp.util.Log;

import java.lang.reflect.Method;

/**
 * 
 * GMessage 모듈을 위한 중계 클래스.
 *
 */
public final class HSPGMBroker 
{
	private static final String       TAG                       = "HSPGMBroker";
	
	private Class     gmCoreClass;
	private static HSPGMBroker instance;
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized HSPGMBroker getInstance()
	{
		if(instance == null)
		{
			instance = new HSPGMBroker();
		}
		return instance;
	}

	/**
	 * Returns false when HSPGMCore cannot be loaded, which makes each caller skip the call and
	 * report false.
	 */
	private boolean initHSPGMCore()
	{
		boolean result = true;
		try
		{
			gmCoreClass = Class.forName("com.ixrorio.hsp.gmessenger.HSPGMCore");
		}
		catch (Exception e)
		{
			Log.i(TAG, e.toString());
			result = false;
		}
		return result; 
	}
	
	/**
	 * 사용자가 로그아웃하였을때 호출되는 broker.
	 */
	public boolean onDisconnect()
	{
		boolean result = false;
		if(initHSPGMCore())
		{
			try
			{
				Method method = gmCoreClass.getDeclaredMethod("onDisconnect");
				// The null receiver requires the target method to be static; otherwise invoke
				// throws and the broker returns false.
				method.invoke(null);
				result = true;
			}
			catch (Exception e)
			{
				Log.i(TAG, e.toString());
				result = false;
			}
		}
		return result;
	}
	
	public boolean onRegisterAndGMsgLogin()
	{
		boolean result = false;
		if(initHSPGMCore())
		{
			try
			{
				Method method = gmCoreClass.getDeclaredMethod("onRegisterAndGMsgLogin");
				method.invoke(null);
				result = true;
			}
			catch (Exception e)
			{
				Log.i(TAG, e.toString());
				result = false;
			}
		}
		return result;
	}
	
	public boolean onUnRegisterAndDeleteData()
	{
		boolean result = false;
		if(initHSPGMCore())
		{
			try
			{
				Method method = gmCoreClass.getDeclaredMethod("onUnRegisterAndDeleteData");
				method.invoke(null);
				result = true;
			}
			catch (Exception e)
			{
				Log.i(TAG, e.toString());
				result = false;
			}
		}
		return result;
	}
}
