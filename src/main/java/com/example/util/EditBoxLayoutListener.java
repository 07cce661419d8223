/*
 * Shifts the dialog's edit text by the change in the watched view's bottom edge, by posting a
 * position message to the dialog's handler.
 */
package com.example.util;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

class EditBoxLayoutListener implements View.OnLayoutChangeListener
{
	final YWPEditBoxDialog dialog;

	EditBoxLayoutListener(YWPEditBoxDialog dialog){this.dialog = dialog;}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) 
	{
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)dialog.editText.getLayoutParams();

		// change edit box position.
		if(bottom != oldBottom && oldBottom != 0)
		{
			if(YWPEditBoxDialog.isVisible)
				Log.d("layout!!", "onLayoutChange!!!!" + "bottom=" + bottom + " oldBottom=" + oldBottom);

			dialog.state = 0;  // animate down 

			if(bottom < oldBottom)
			{
				// Say the bottom shrinks from 1000 to 600: state becomes -400 and arg1 keeps the
				// current margin, so the handler sets margin minus 400. When the bottom grows,
				// state stays 0 and the difference is added to arg1 instead.
				dialog.state = bottom - oldBottom;
			}

			// logging
			if(YWPEditBoxDialog.isVisible)
				Log.d("layout!!!", "from=" + params1.topMargin + " to=" + (params1.topMargin + (bottom - oldBottom)));

			// send update position order
			Message msg = new Message();
			msg.what = 4; // update position
			msg.arg1 = params1.topMargin;
			if(dialog.state == 0)
				msg.arg1 += bottom - oldBottom;
			YWPEditBoxDialog.handler.sendMessage(msg);
		}
	}
	
}
