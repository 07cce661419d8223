/*
 * Consumes the Back key on the edit box, and lets every other key pass through unhandled.
 */
package com.example.util;

import android.view.KeyEvent;
import android.view.View;

class EditBoxBackKeyListener implements View.OnKeyListener
{
	final YWPEditBoxDialog dialog;
	
	EditBoxBackKeyListener(YWPEditBoxDialog dialog){this.dialog = dialog;}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		
		return false;
	}
	
}
