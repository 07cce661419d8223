package com.ixrorio.hsp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;

/**
 * Alert with a caption, a message, an OK button and a cancel button that can be left out. Must
 * be shown on the UI thread. Either button, or dismissing it with back, releases the lock handed
 * to release().
 */
public class ConfirmDialog {

	private final Activity mActivity;
	private String mCaption;
	private String mContents;
	private boolean mCancelButton = true;
	private MutexLock mLock;

	public ConfirmDialog(Activity activity) {
		mActivity = activity;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public void setContents(String contents) {
		mContents = contents;
	}

	public void disableCancelButton() {
		mCancelButton = false;
	}

	/**
	 * The lock the caller waits on; a button unlocks it.
	 */
	public void release(MutexLock lock) {
		mLock = lock;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mCaption != null ? mCaption : ResourceUtil.getString("hsp.common.alert.title"));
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
		if (mCancelButton) {
			builder.setNegativeButton(ResourceUtil.getString("hsp.common.close"), onClick);
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dlg) {
				onClick.onClick(dlg, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		builder.show();
	}
}
