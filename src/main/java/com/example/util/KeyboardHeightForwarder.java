/*
 * Passes each reported visible height to the native keyboard-height setter, and logs it only while
 * the keyboard is flagged as shown.
 */
package com.example.util;

import android.util.Log;

class KeyboardHeightForwarder implements StatusCallback
{
	final YWPEditBoxHandler handler;
	
	KeyboardHeightForwarder(YWPEditBoxHandler handler){this.handler = handler;}
	
	@Override
	public void onStatusChanged(int height)
	{
		if(YWPEditBoxHandler.keyboardShown)
			Log.d("EditBoxH", "Height=" + height);
		
		YWPEditBoxHandler.nativeSetKeyboardHeight(height);
	}
	
}
