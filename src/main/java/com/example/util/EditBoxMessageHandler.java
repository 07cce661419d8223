/*
 * Runs dialog work on the handler's thread. Message 3 submits the edit text as the dialog result
 * and closes the dialog. Message 4 sets the edit text's top margin to arg1 plus the dialog's
 * stored state offset.
 */
package com.example.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

class EditBoxMessageHandler extends Handler
{
	final YWPEditBoxDialog dialog;
	
	EditBoxMessageHandler(YWPEditBoxDialog dialog){this.dialog = dialog;}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 3: // quit
			// pass the edit text's value as the dialog result
			if(dialog.editText != null)
			{
				YWPEditBoxHandler.setEditTextDialogResult(dialog.editText.getText().toString());
				dialog.hideKeyboard();
				dialog.dismiss();
			}
			break;

		case 4: // update position
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)dialog.editText.getLayoutParams();

			params1.topMargin = msg.arg1 + dialog.state;
			if(YWPEditBoxDialog.isVisible)
				Log.d("EBox", "topMargine=" + params1.topMargin + "HANDLER_UPDATE_POSITION");

			dialog.editText.setLayoutParams(params1);
			break;

		default:
			break;

		}
	}
	
}
