package com.ixrorio.hsp.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewContainer Event와 관련된 작업을 수행하는 Class
 */
public final class ViewEventManager {
	
	public interface CloseViewEventListener {
		
		public void onCloseView(HSPUiUri closedUiUri);
	}
	
	/**
	 * The raw list is guarded by its own monitor. Duplicates are kept: a listener added twice is
	 * notified twice, and remove drops one occurrence.
	 */
	private static final List sCloseViewEventList = new ArrayList();
	
	/**
	 * View Close Event를 받을 Listener를 추가한다.
	 * @param listener View를 닫을 때 호출될 Listener
	 */
	public static void addCloseViewEventListener(CloseViewEventListener listener) {
		synchronized (sCloseViewEventList) {
			sCloseViewEventList.add(listener);
		}
	}
	
	static void notifyCloseViewEvent(HSPUiUri closedUri) {
		synchronized (sCloseViewEventList) {
			// The array snapshot lets a listener remove itself during notification without a
			// ConcurrentModificationException. The reentrant lock permits that call.
			CloseViewEventListener[] listeners = new CloseViewEventListener[sCloseViewEventList.size()];
			sCloseViewEventList.toArray(listeners);
	
			// Listeners are called in the order they were added, while the list lock is held.
			for(CloseViewEventListener listener : listeners) {	
				listener.onCloseView(closedUri);
			}
		}
	}
	
	/**
	 * View Event를 받을 Listener를 제거한다.
	 * @param listener 제거할 Listener
	 */
	public static void removeCloseViewEventListener(CloseViewEventListener listener) {
		synchronized (sCloseViewEventList) {
			sCloseViewEventList.remove(listener);
		}
	}
}
