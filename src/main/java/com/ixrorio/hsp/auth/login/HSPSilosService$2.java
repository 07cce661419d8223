/*
 * Runnable that shows the auto-login error alert. It releases the caller's MutexLock when the user
 * presses the positive button or cancels the dialog.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;

final class HSPSilosService$2
	implements Runnable
	{
		final Activity activity;
		final MutexLock lock;

		HSPSilosService$2(Activity activity, MutexLock lock)
		{
			this.activity = activity;
			this.lock = lock;
		}

		@Override
		public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));

			builder.setMessage(ResourceUtil.getString("hsp.common.error.autologin.message"));
			builder.setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int i) {
					// This button, or cancelling the dialog, releases the lock the caller waits on.
					lock.unlock();
					dlg.dismiss();
				}
			});
			// Back-key or outside cancel skips the button, so the lock is released here too. The
			// button path calls dismiss, which does not fire this cancel listener, so the lock is
			// unlocked only once per path.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dlg) {
					lock.unlock();
				}
			});
			builder.show();
		}
	}
