/*
 * Shows the launch notices from LncInfoManager one after another as alert dialogs, tied to a lock
 * that stays held until the last notice is closed. showLncNoticeDialog parses the notice JSON into
 * a list of maps, queues the dialog for index 0 and then takes the lock. Each dialog's close
 * button or cancel calls showAlertDialog again with the next index. Once the index passes the end
 * of the list, showAlertDialog releases the lock.
 */
package com.ixrorio.hsp.auth.lnc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.net.Uri;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.List;
import java.util.Map;

/**
 * NOTIFICATION 정보 관리 
 *
 */
final class LncNoticeManager {

	/** Logtag */
	private static final String TAG = "LncNoticeManager";

	/**
	 * Map keys read from each parsed notice entry; a missing URL key leaves the detail button out.
	 */
	private static final String NOTICE_INFO_TITLE = "noticeTitle";
	private static final String NOTICE_INFO_CONTENT = "noticeText";
	private static final String NOTICE_INFO_URL = "infoUrl";

	/**
	 * Taken by showLncNoticeDialog and released only by showAlertDialog once the index runs past
	 * the list.
	 */
	private final MutexLock lock = MutexLock.createLock();

	LncNoticeManager() {
	}

	/**
	 * The button listeners walk the list recursively. With three notices, closing at indexes 0, 1
	 * and 2 leads to a call with index 3, which is not below size 3, so the else branch unlocks.
	 */
	final void showAlertDialog(final Activity activity, final List noticeList,
			final int index) {
		if (noticeList.size() > index) {
			String title = (String) ((Map) noticeList.get(index))
					.get(NOTICE_INFO_TITLE);
			String content = (String) ((Map) noticeList.get(index))
					.get(NOTICE_INFO_CONTENT);
			String stringClose = ResourceUtil
					.getString("hsp.common.close");
			String stringDetail = ResourceUtil
					.getString("hsp.common.detail");
			final String url = (String) ((Map) noticeList.get(index))
					.get(NOTICE_INFO_URL);

			Log.d(TAG, "Alert Detail :" + title + ":" + content + ":"
					+ stringClose + ":" + stringDetail);

			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			alertDialog.setTitle(title);
			alertDialog.setMessage(content);

			// 닫기(공통)
			alertDialog.setNegativeButton(stringClose,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showAlertDialog(activity, noticeList, index + 1);
						}
					});

			// 자세히(공통)
			if (url != null) {
				alertDialog.setPositiveButton(stringDetail,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Default dialog buttons dismiss the dialog on click, so the same
								// index is queued again before the viewer opens, keeping this
								// notice up when the user returns.
								showAlertDialog(activity, noticeList, index);
								AppUtil.launchDefaultViewer(Uri.parse(url));
							}
						});
			}
			
			// Cancel advances exactly like close, so backing out of one notice still moves on to
			// the next and eventually unlocks.
			alertDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					showAlertDialog(activity, noticeList, index + 1);
				}
			});

			// The builder may be prepared off the UI thread, so only show() is posted to it.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					alertDialog.show();
				}
			});
		} else {
			lock.unlock();
		}
	}

	void showLncNoticeDialog(final Activity activity) {
		if (activity == null) return;
		Object obj = LncInfoManager.getLncNotices();
		Log.d(TAG, "showAlertDialog: " + obj);
		if (obj != null) {
			showAlertDialog(activity, SimpleJsonParser.json2MapList(obj.toString()),
					0);
			lock.lock();
		}
	}
	

}
