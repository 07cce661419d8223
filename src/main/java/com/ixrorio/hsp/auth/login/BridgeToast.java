/*
 * Shows a long, full-width toast at the bottom of the screen whose logo, logo size and text depend
 * on configuration and brand checks. It reads the member nickname from HSPSilosService and stops
 * before touching any view if either the activity or the nickname is null. All view and toast work
 * is then posted to the activity's UI thread, so the method returns before the toast appears.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.BitmapUtil;

/**
 * Bridge toast showing the member's nickname.
 *
 */
class BridgeToast {
	/**
	 * @param activity
	 * Display bridge toast.
	 */
	static void showToast(final Activity activity) {
		if (activity == null) return;
		final String nickName = HSPSilosService.getMemberNickname();
		// A null nickname means no toast at all, even though one branch below never shows the
		// nickname.
		if (nickName == null) return;

		// Toast and view creation must run on the UI thread, so the work is posted rather than
		// done inline; callers on any thread can use this method.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = new Toast(activity);
				View view = ResourceUtil.getLayout("hsp_auth_bridge_toast");
				ImageView imageView = (ImageView)view.findViewWithTag("toast.image.view");
				// The branches below write sizes into this params object as dips converted to
				// pixels, e.g. 67 by 21 dip for the first branch and 30 by 30 dip for the
				// fallback.
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				TextView descriptionTextView = (TextView)view.findViewWithTag("hsp.auth.bridge.toast.description");

				// Branch order matters: a toast game or toast US brand takes this branch even when
				// the domain is Ixrorio, unless isUseRodaOasis is true.
				if (!HSPConfiguration.getInstance(ResourceUtil.getContext()).isUseRodaOasis() && (LncInfoManager.isObdaNo() || LncInfoManager.isToastUsBrand())) {
					params.width = BitmapUtil.dipToPx(67);
					params.height = BitmapUtil.dipToPx(21);

					imageView.setImageDrawable(ResourceUtil.getDrawable("hsp_auth_bridge_obdano_logo"));

					// Only this branch checks isShowNickNm; the second branch always uses the text
					// without a nickname and the fallback always includes it.
					if (HSPConfiguration.getInstance(ResourceUtil.getContext()).isShowNickNm()) {
						descriptionTextView.setText(ResourceUtil.getString("hsp.auth.bridge.description.main", nickName));
					} else {
						descriptionTextView.setText(ResourceUtil.getString("hsp.auth.bridge.description.main.fortoast"));
					}

				} else if (LncInfoManager.isIxrorioBrand() || HSPServiceDomain.isIxrorio()) {
					params.width = BitmapUtil.dipToPx(28);
					params.height = BitmapUtil.dipToPx(32);

					imageView.setImageDrawable(ResourceUtil.getDrawable("hsp_auth_bridge_ixrorio_logo"));

					descriptionTextView.setText(ResourceUtil.getString("hsp.auth.bridge.description.main.fortoast"));
				} else {
					params.width = BitmapUtil.dipToPx(30);
					params.height = BitmapUtil.dipToPx(30);

					imageView.setImageDrawable(ResourceUtil.getDrawable("hsp_auth_bridge_othergame_logo"));

					descriptionTextView.setText(ResourceUtil.getString("hsp.auth.bridge.description.main", nickName));
				}

				// FILL_HORIZONTAL with BOTTOM stretches the custom view across the screen width at
				// the bottom edge, with zero x and y offsets.
				toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	private BridgeToast() {
	}
}
