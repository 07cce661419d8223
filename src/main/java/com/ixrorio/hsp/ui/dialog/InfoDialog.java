package com.ixrorio.hsp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;

/**
 * Alert with the fixed title, a message and one OK button. Must be shown on the UI thread. The
 * button, or dismissing it with back, releases the lock handed to release().
 */
public class InfoDialog {

	private final Activity mActivity;
	private String mContents;
	private MutexLock mLock;

	public InfoDialog(Activity activity) {
		mActivity = activity;
	}

	public void setContents(String contents) {
		mContents = contents;
	}

	public void release(MutexLock lock) {
		mLock = lock;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
		builder.setMessage(mContents);
		final DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int i) {
				if (mLock != null) {
					mLock.unlock();
				}
				dlg.dismiss();
			}
		};
		builder.setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), onClick);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dlg) {
				onClick.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
			}
		});
		builder.show();
	}
}
