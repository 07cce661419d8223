package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.util.Log;

/**
 * Close listener bound to one launched view. It reacts when that view (compared by reference)
 * or any view (a null uri) closes, removes itself, and then calls onCloseViewEvent().
 */
public abstract class CloseViewEventListener implements ViewEventManager.CloseViewEventListener {

	private final HSPUiUri mUri;

	public CloseViewEventListener(HSPUiUri uri) {
		mUri = uri;
	}

	@Override
	public void onCloseView(HSPUiUri closedUiUri) {
		if (closedUiUri == null || closedUiUri == mUri) {
			Log.d("CloseViewEventListener", "onCloseView: " + closedUiUri);
			ViewEventManager.removeCloseViewEventListener(this);
			onCloseViewEvent();
		}
	}

	public abstract void onCloseViewEvent();
}
