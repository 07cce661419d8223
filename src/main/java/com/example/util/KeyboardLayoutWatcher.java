/*
 * On every global layout pass, measures the visible display frame of the given view's window and
 * reports its height to the callback.
 */
package com.example.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener
{
	final YWPEditBoxHandler handler;
	final View view;
	final StatusCallback callback;

	KeyboardLayoutWatcher(YWPEditBoxHandler handler, View view, StatusCallback callback)
	{
		this.handler = handler;
		this.view = view;
		this.callback = callback;
		// One Rect is reused across layout passes instead of being allocated each time.
		visibleFrame = new Rect();
	}

	public void onGlobalLayout()
	{
		// Rect 구조체에 현시되여 있는 프레임 얻기
		view.getWindowVisibleDisplayFrame(visibleFrame);
		callback.onStatusChanged(visibleFrame.height());
	}

	private final Rect visibleFrame;
}
