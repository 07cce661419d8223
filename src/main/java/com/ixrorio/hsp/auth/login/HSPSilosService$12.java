/*
 * Runnable that shows a non-cancelable punished-member alert and holds the caller's MutexLock
 * until the user is done. Close releases the lock at once. Detail builds a punishment-reason URL
 * from the member number and game number and opens it in a web view. It releases the lock only
 * when that UI closes.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiLauncher$HSPUiEventListener;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

final class HSPSilosService$12
	implements Runnable
	{
		final Activity activity;
		final MutexLock lock;

		HSPSilosService$12(Activity activity, MutexLock lock)
		{
			this.activity = activity;
			this.lock = lock;
		}

		@Override
		public void run()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			// Because the dialog cannot be cancelled, the two buttons are the only ways out, and
			// each path ends in exactly one unlock.
			builder.setCancelable(false);
			builder.setMessage(ResourceUtil.getString("hsp.auth.punished.member.alert"));

			builder.setPositiveButton(ResourceUtil.getString("hsp.common.close"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int i) {
					lock.unlock();
					dlg.dismiss();
				}
			});
			builder.setNegativeButton(ResourceUtil.getString("hsp.common.detail"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int i) {
					// LinkedHashMap iterates in insertion order, so sno comes before gameNo.
					Map nmap = new LinkedHashMap();
					nmap.put("sno", Long.toString(HSPCore.getInstance().getMemberNo()) );
					nmap.put("gameNo", Integer.toString(HSPCore.getInstance().getGameNo()) );

					String punishReasonUrl = StringUtil.makeRequestURLString( LncInfoManager.getPunishReasonUrl(), nmap );

					HSPUiUri punishReasonUiUri = HSPUiFactory.getUiUri("webview");
					punishReasonUiUri.setParameter("weburl", punishReasonUrl);
					punishReasonUiUri.setParameter("_gnbShow", "false");
					// The listener is added before launch so the web view's close is not missed;
					// its onClose is the only unlock on the Detail path.
					HSPUiLauncher.getInstance().addUiEventListener(new HSPUiLauncher$HSPUiEventListener()
					{
						public void onShow() {};
						public void onHide() {};
						public void onClose() { lock.unlock(); };
						public void onRotate(int i) {};
						public void onUserInteraction() {};
					});

					dlg.dismiss();
					HSPUiLauncher.getInstance().launch(punishReasonUiUri);
				}
			});



			builder.show();
		}
	}
