/*
 * Closes the edit-box dialog on an editor action. It hands the typed text to the edit-box handler
 * as the result, then hides the keyboard and dismisses.
 */
package com.example.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditBoxActionListener implements TextView.OnEditorActionListener
{
	final YWPEditBoxDialog dialog;
	
	EditBoxActionListener(YWPEditBoxDialog dialog){this.dialog = dialog;}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		
		// IME_NULL comes with a key event, and only its key-down submits, so the matching key-up
		// is left unhandled.
		if(actionId != EditorInfo.IME_NULL
			||
			event != null && event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			YWPEditBoxHandler.setEditTextDialogResult(dialog.editText.getText().toString());
			dialog.hideKeyboard();
			dialog.dismiss();
			handled = true;
		}
		
		return handled;
	}
	
}
