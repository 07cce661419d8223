/*
 * Static bridge from SDK code to the open HSP UI activity, which setActivity and removeActivity
 * track. Each public call copies the volatile field into a local once, so a removeActivity on
 * another thread between the null check and the call cannot cause a null dereference.
 * getOrientation falls back to the application context's configuration.
 */
package com.ixrorio.hsp.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * HSP UI Activity의 화면 방향, Back 버튼, 키보드를 제어하는 Class<br>
 * HSPUiActivity가 없을 때에는 아무 일도 하지 않는다.
 */
public final class DeviceController {

	/**
	 * Volatile so that a change made in the activity's lifecycle is visible to callers on other
	 * threads.
	 */
	private static volatile HSPUiActivity sActivity;

	private DeviceController() {
	}

	static void setActivity(HSPUiActivity activity) {
		sActivity = activity;
	}

	static void removeActivity() {
		sActivity = null;
	}

	/**
	 * @return Configuration.ORIENTATION_* of the HSP UI activity, else of the application
	 */
	public static int getOrientation() {
		HSPUiActivity activity = sActivity;
		// The fallback is the application context, which reports the device configuration rather
		// than a locked activity's.
		Context context = activity != null ? activity : ResourceUtil.getContext();
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * @param orientation Configuration.ORIENTATION_PORTRAIT(1) or ORIENTATION_LANDSCAPE(2)
	 */
	public static void lockOrientation(int orientation) {
		HSPUiActivity activity = sActivity;
		if (activity != null) {
			activity.lockOrientation(orientation);
		}
	}

	public static void unlockOrientation() {
		HSPUiActivity activity = sActivity;
		if (activity != null) {
			activity.unlockOrientation();
		}
	}

	public static void disableBackButton() {
		HSPUiActivity activity = sActivity;
		if (activity != null) {
			activity.disableBackButton();
		}
	}

	public static void enableBackButton() {
		HSPUiActivity activity = sActivity;
		if (activity != null) {
			activity.enableBackButton();
		}
	}

	public static void hideKeyboard() {
		HSPUiActivity activity = sActivity;
		if (activity == null) {
			return;
		}
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
