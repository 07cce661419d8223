/*
 * Turns on Android strict mode by finding android.os.StrictMode and its no-argument static
 * enableDefaults through reflection, so this code still loads where the class is absent. Each step
 * runs only if the previous one found something, and every failure is logged and swallowed, which
 * leaves strict mode off.
 */
package com.ixrorio.hsp.debug;

import com.ixrorio.hsp.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SDK의 호환성 문제상 Reflection을 통해 StrictMode 활성화
 */
final class StrictModeUtil
{
	private static final String LOG = "StrictModeUtil";

	static void enableStrictMode()
	{
		Class cls = null;
		try
		{
			cls = Class.forName("android.os.StrictMode");
		}
		catch (ClassNotFoundException e)
		{
			Log.i(LOG, e.getMessage());
		}

		Method meth = null;
		if(cls != null)
		{
			try
			{
				meth = cls.getMethod("enableDefaults", (Class[])null);
			}
			catch (NoSuchMethodException e)
			{
				Log.i(LOG, e.getMessage());
			}
		}
		
		if(meth != null)
		{
			try
			{
				// The null receiver works because enableDefaults is static.
				meth.invoke(null, (Object[])null);
			}
			catch (IllegalArgumentException e)
			{
				Log.i(LOG, e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				Log.i(LOG, e.getMessage());
			}
			catch (InvocationTargetException e)
			{
				Log.i(LOG, e.getMessage());
			}
		}
	}
}
