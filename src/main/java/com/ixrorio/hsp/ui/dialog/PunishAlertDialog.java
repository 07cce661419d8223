/*
 * Both button handlers share the one lock field set by release(). The Detail path hands the unlock
 * to an HSPUiLauncher close listener, so a caller blocked on the lock keeps waiting while the web
 * page is open.
 */
package com.ixrorio.hsp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells a punished member about the punishment. Not cancelable: Close releases the lock handed to
 * release() at once; Detail opens the punishment reason page and releases it when that page
 * closes.
 */
public class PunishAlertDialog {

	private final Activity mActivity;
	/**
	 * Stays null until release() is called; unlock() then does nothing, so the dialog still closes
	 * but no waiting thread is woken.
	 */
	private MutexLock mLock;

	public PunishAlertDialog(Activity activity) {
		mActivity = activity;
	}

	public void release(MutexLock lock) {
		mLock = lock;
	}

	private void unlock() {
		if (mLock != null) {
			mLock.unlock();
		}
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// Back or an outside tap would otherwise dismiss the dialog without running either
		// handler, and the lock would stay held.
		builder.setCancelable(false);
		builder.setMessage(ResourceUtil.getString("hsp.auth.punished.member.alert"));

		builder.setPositiveButton(ResourceUtil.getString("hsp.common.close"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int i) {
				unlock();
				dlg.dismiss();
			}
		});
		builder.setNegativeButton(ResourceUtil.getString("hsp.common.detail"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int i) {
				// LinkedHashMap keeps sno ahead of gameNo in the request URL that
				// makeRequestURLString builds.
				Map nmap = new LinkedHashMap();
				nmap.put("sno", Long.toString(HSPCore.getInstance().getMemberNo()));
				nmap.put("gameNo", Integer.toString(HSPCore.getInstance().getGameNo()));

				String punishReasonUrl = StringUtil.makeRequestURLString(LncInfoManager.getPunishReasonUrl(), nmap);

				HSPUiUri punishReasonUiUri = HSPUiFactory.getUiUri("webview");
				punishReasonUiUri.setParameter("weburl", punishReasonUrl);
				punishReasonUiUri.setParameter("_gnbShow", "false");
				// The listener is added before launch so that the close is not missed.
				HSPUiLauncher.getInstance().addUiEventListener(new HSPUiLauncher.HSPUiEventListener() {
					public void onShow() {}
					public void onHide() {}
					public void onClose() {
						// The listener removes itself before unlocking, so a later close of any
						// other view cannot unlock the same lock a second time.
						HSPUiLauncher.getInstance().removeUiEventListener(this);
						unlock();
					}
					public void onRotate(int i) {}
					public void onUserInteraction() {}
				});

				dlg.dismiss();
				HSPUiLauncher.getInstance().launch(punishReasonUiUri);
			}
		});
		builder.show();
	}
}
