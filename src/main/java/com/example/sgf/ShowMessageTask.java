/*
 * Runnable that shows a dialog with the message and a single OK button whose MessageDialogListener
 * finishes the activity. platform.context must be an Activity for that listener's cast.
 */
package com.example.sgf;

import android.app.AlertDialog;

final class ShowMessageTask implements java.lang.Runnable {

	@Override
	public void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(platform.context);// 表示するダイアログの設定
		dialog.setTitle("");
		dialog.setMessage(message);
		// Because the dialog cannot be cancelled, the back key and outside taps do not close it;
		// the only way out is OK, which ends the activity.
		dialog.setCancelable(false);
		dialog.setPositiveButton("OK", new MessageDialogListener(this));
		dialog.show();// ダイアログを表示
	}

	ShowMessageTask(final Platform platform, final String message) {
		this.platform = platform;
		this.message = message;
	}

	final Platform platform;
	final String message;

}
