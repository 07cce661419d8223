/*
 * Runnable that shows an alert with the given message and one positive button. The caller's
 * MutexLock is released when the user presses that button or cancels the dialog.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;

final class HSPSilosService$11
	implements Runnable
	{
		final Activity activity;
		final String message;
		final MutexLock lock;

		HSPSilosService$11(Activity activity, String message, MutexLock lock)
		{
			this.activity = activity;
			this.message = message;
			this.lock = lock;
		}

		@Override
		public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));

			builder.setMessage(message);
			builder.setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int i) {
					// This button, or cancelling the dialog, releases the lock the caller waits on. The lock is released
					// before the dialog is dismissed.
					lock.unlock();
					dlg.dismiss();
				}
			});
			// A cancel, such as the back key, closes the dialog without a button press, so this
			// listener is the only unlock on that path. Without it the waiting caller would stay
			// blocked.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dlg) {
					lock.unlock();
				}
			});
			builder.show();
		}
	}
