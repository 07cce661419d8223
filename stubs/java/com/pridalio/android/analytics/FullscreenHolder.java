/*
 * Stand-in for the analytics SDK's FullscreenHolder (com.pridalio.android.analytics), which no
 * registry serves: the black frame ToastPromotionWebChromeClient lays a page's fullscreen view in.
 */
package com.pridalio.android.analytics;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class FullscreenHolder extends FrameLayout {

	FullscreenHolder(ToastPromotionWebChromeClient client, Activity activity) {
		super(activity);
		setBackgroundColor(Color.BLACK);
	}

	/** Touches stop here so the views below the fullscreen view do not get them. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
