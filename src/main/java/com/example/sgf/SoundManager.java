package com.example.sgf;

public class SoundManager {
	/**
	 * Passes the end-of-BGM notification on to native code unchanged.
	 */
	public static void onBGMEnd(final String iString)
	{
		soundBGMEnd(iString);
	}

	private static native void soundBGMEnd(final String iString);
}
