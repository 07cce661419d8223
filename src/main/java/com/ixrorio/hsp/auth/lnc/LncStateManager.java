/*
 * Turns the service's launching state into a non-cancelable alert dialog and reports whether login
 * may proceed. checkLncState reads the state and seeds mLoginable from LncInfoManager. It then
 * asks isShowUi whether the configuration, and for an available update a once-a-day stamp, allow a
 * dialog. If so, it posts the dialog built by getLncStateDialog to the UI thread and takes the
 * lock. Every button handler releases that lock, and the update-now handlers clear mLoginable
 * before doing so. For inspection states the chosen button is also recorded in a private
 * preference file.
 */
package com.ixrorio.hsp.auth.lnc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.TimestampUtil;

/**
 * Game State 정보 관리 
 * 
 */
public final class LncStateManager {

	public static final String TAG = "LncStateManager";

	/**
	 * Used both as the preference file name and as the key inside that file.
	 */
	public static final String LNC_STATE_INSPECTION_PREF_TAG = "inspection.pref";

	/**
	 * Seeded by checkLncState and set to false by the update-now buttons before they unlock;
	 * checkLncState returns it.
	 */
	boolean mLoginable;

	/**
	 * Taken in checkLncState and released from the dialog button handlers, one release per
	 * handler.
	 */
	final MutexLock lock = MutexLock.createLock();

	LncStateManager() {
	}

	/**
	 * Each branch sets the title, message and buttons for one group of states. A non-null message
	 * from LncInfoManager.getStateMessage replaces the resource text. Otherwise the resource key
	 * is "hsp.lnc.status.alert." followed by the state's string form.
	 */
	private AlertDialog.Builder getLncStateDialog(final Activity activity,
			final HSPLaunchingState state) {
		Log.d(TAG, "getLncStateDialog: " + state);

		final String msg = LncInfoManager.getStateMessage();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INFO_FAIL) {
			// 확 인
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.common.alert.positive.button"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							lock.unlock();
							dialog.dismiss();
						}
					});

		} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_VERSION_FAIL) {
			// 확 인
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.lnc.status.alert.update.now"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// Cleared before unlocking so that checkLncState, returning after the
							// lock, reports that login must not continue.
							mLoginable = false;
							lock.unlock();
							try {
								// With an empty download URL there is nothing to open, so the
								// dialog is only dismissed after logging. Any exception from
								// parsing or launching is just logged, since the lock has already
								// been released.
								if (!StringUtil.isEmpty(LncInfoManager
										.getDownloadUrl())) {
									AppUtil.launchDefaultViewer(Uri
											.parse(LncInfoManager
													.getDownloadUrl()));
								} else {
									Log.e(TAG,
											"First!!! you must register your Game Client Version in HSA : "
													+ HSPCore
															.getInstance()
															.getGameVersion());
									dialog.dismiss();
								}
							} catch (Exception e) {
								Log.e(TAG,
										"there is problem with gameClientVersion("
												+ HSPCore
														.getInstance()
														.getGameVersion()
												+ ") and HSA version");
							}
						}
					});

		} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_LATESET_VERSION_EXIST) {
			// 나중에
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.lnc.status.alert.later"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							lock.unlock();
							dialog.dismiss();
						}
					});
			// 지금업그레이드(게임스토어로 연결)
			builder.setNegativeButton(ResourceUtil
					.getString("hsp.lnc.status.alert.update.now"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							mLoginable = false;
							lock.unlock();
							AppUtil.launchDefaultViewer(Uri
									.parse(LncInfoManager.getDownloadUrl()));
						}
					});

		}
		else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION
				|| state == HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION
				|| state == HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION) {
			builder.setTitle(ResourceUtil
					.getString("hsp.lnc.status.alert.guide.check"));
			// SYSTEM 체크
			final SharedPreferences pref = ResourceUtil
					.getContext().getSharedPreferences(
							LNC_STATE_INSPECTION_PREF_TAG, Context.MODE_PRIVATE);
			// Removes the previous choice so the key is absent while this dialog is pending. The
			// detail button later writes "false" and the close button writes "true".
			pref.edit().remove(LNC_STATE_INSPECTION_PREF_TAG).commit();

			if (msg == null) {
				String descr = "hsp.lnc.status.alert." + state.toString();
				// Only platform inspection splits its default message, using
				// LncInfoManager.isPlayable() to choose a key ending in ".playable" or
				// ".not.playable".
				if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION) {
					if (LncInfoManager.isPlayable()) {
						descr += ".playable";
					} else {
						descr += ".not.playable";
					}
				}
				builder.setMessage(ResourceUtil.getString(descr));
			} else {
				builder.setMessage(msg);
			}

			// 자세히(공통)
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.common.detail"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							pref.edit()
									.putString(LNC_STATE_INSPECTION_PREF_TAG,
											"false").commit();
							// Releases the waiting caller first, then opens the webview on the
							// maintenance info URL with "_gnbShow" set to "false".
							lock.unlock();

							HSPUiUri uri = HSPUiFactory.getUiUri("webview");
							uri.setParameter("weburl",
									LncInfoManager.getMaintenanceInfoUrl());
							uri.setParameter("_gnbShow", "false");
							HSPUiLauncher.getInstance().launch(uri);
						}
					});

			// 닫기
			builder.setNegativeButton(ResourceUtil
					.getString("hsp.common.close"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							pref.edit()
									.putString(LNC_STATE_INSPECTION_PREF_TAG,
											"true").commit();
							lock.unlock();
							dialog.dismiss();
						}
					});


		} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_RESOURCE_UPDATE_FAIL) {
			// 닫기(공통)
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(
					ResourceUtil.getString("hsp.common.close"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							lock.unlock();
							dialog.dismiss();
						}
					});

		} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_BLOCKED_DEVICE
				|| state == HSPLaunchingState.HSP_LAUNCHINGSTATE_NOT_USABLE_DEVICE
				|| state == HSPLaunchingState.HSP_LAUNCHINGSTATE_INTERNAL_ERROR) {
			// 확 인
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.common.alert.positive.button"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							lock.unlock();
							dialog.dismiss();
						}
					});

		} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_SERVICE_CLOSED) {
			// 확 인
			builder.setTitle(ResourceUtil.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg : ResourceUtil
					.getString("hsp.lnc.status.alert." + state.toString()));
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.common.alert.positive.button"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// The lock is released before the app is terminated.
							lock.unlock();
							AppUtil.terminateApp();
						}
					});

		} else {
			// Any state not matched above gets the generic resource message with the state's
			// string form appended after " : ".
			Log.e(TAG, "Unknown Launching State: " + state);
			builder.setTitle(ResourceUtil
					.getString("hsp.common.alert.title"));
			builder.setMessage(msg != null ? msg
					: ResourceUtil
							.getString("hsp.lnc.status.alert.99")
							+ " : " + state.toString());
			builder.setPositiveButton(ResourceUtil
					.getString("hsp.common.alert.positive.button"),
					new OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							lock.unlock();
							dialog.dismiss();
						}
					});
		}

		// Non-cancelable, so the back key cannot close the dialog; it can only be ended through a
		// button, and each button releases the lock.
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * Returns false for OK. CLIENT_VERSION_FAIL follows the version-check setting.
	 * CLIENT_LATESET_VERSION_EXIST also needs that setting and shows at most once per date string.
	 * Every other state follows the maintenance setting.
	 */
	private boolean isShowUi(HSPLaunchingState state) {
		boolean isShowUi = false;
		if (state != HSPLaunchingState.HSP_LAUNCHINGSTATE_OK) {
			// UI 자동현시 속성 처리
			if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_VERSION_FAIL) {
				isShowUi = HSPCore.getInstance()
						.getConfiguration().isShowUiVersionCheck();
			} else if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_LATESET_VERSION_EXIST) {
				// 하루에 한번만 보여준다.
				if (HSPCore.getInstance()
						.getConfiguration().isShowUiVersionCheck()) {
					String oldDate = TimestampUtil
							.loadLncVersionUpdateTimeStamp();
					String currentDate = CalendarUtil
							.getCurrentDateString8();
					Log.d(TAG, "VERSION UPDATE CHECK: prev=" + oldDate + "," + "current=" + currentDate);
					// If the saved stamp equals the current date string, no dialog is shown.
					// Otherwise the new stamp is saved first, so a second call with the same date
					// returns false.
					if (!currentDate.equals(oldDate)) {
						TimestampUtil
								.saveLncVersionUpdateTimeStamp();
						isShowUi = true;
					}
				}

			} else {
				isShowUi = HSPCore.getInstance()
						.getConfiguration().isShowUiMaintenance();
			}
		}
		return isShowUi;
	}

	boolean checkLncState(final Activity activity) {
		Log.d(TAG, "showLncStateDialog: " + activity);

		HSPLaunchingState state = HSPCore.getInstance().getServiceProperties()
				.getLaunchingState();

		// Starts from the server's loginable flag; the dialog's update-now handlers may clear it.
		mLoginable = LncInfoManager.isLoginable();

		if (isShowUi(state)) {
			final AlertDialog.Builder lncDialog = getLncStateDialog(activity,
					state);
			if (lncDialog != null) {
				// Only show() is posted to the UI thread. The lock is taken right after on the
				// calling thread and released by whichever button the user presses.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Log.d(TAG, "lnc state alert show");
						lncDialog.show();
					}
				});
				// Thread Lock...
				lock.lock();
			}
		}
		// Read after the lock step, so it reflects an update-now handler that cleared the flag
		// before unlocking.
		return mLoginable;
	}
}
