/*
 * Focuses the dialog's edit text, moves the cursor to its end and shows the keyboard.
 */
package com.example.util;

class EditBoxFocusRunnable implements Runnable
{
	final YWPEditBoxDialog dialog;

	EditBoxFocusRunnable(YWPEditBoxDialog dialog){this.dialog = dialog;}

	@Override
	public void run() {
		dialog.editText.requestFocus();
		dialog.editText.setSelection(dialog.editText.length());
		
		dialog.showKeyboard();
	}
	
}
