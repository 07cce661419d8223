/*
 * Dialog button listener that finishes the activity held in the task's platform context; that
 * context must be an Activity, or the cast throws.
 */
package com.example.sgf;

import android.app.Activity;
import android.content.DialogInterface;

class MessageDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		((Activity) task.platform.context).finish();
	}

	MessageDialogListener(final ShowMessageTask task) {
		this.task = task;
	}

	final ShowMessageTask task;
}
