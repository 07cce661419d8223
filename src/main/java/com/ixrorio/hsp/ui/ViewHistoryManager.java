package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.util.Log;

import java.util.Stack;

/**
 * View사용 History를 관리하는 클라스.
 */
class ViewHistoryManager {

	private static final String TAG = "ViewHistoryManager";
	/**
	 * The top of the stack is the view currently shown.
	 */
	private static final Stack sViewStack;
	private static final Object lock = new Object[0];
	
	static {
		sViewStack = new Stack();
	}

	private ViewHistoryManager() {
		// empty
	}

	/**
	 * History stack을 모두 삭제하는 method
	 */
	static void clearHistory() {
		synchronized (lock) {
			Log.v(TAG, "clearHistory: " + sViewStack.size());
			sViewStack.clear();
		}
	}

	/**
	 * 현재 HSP View URI를 얻는다.
	 * @return 현재 HSP View URI
	 */
	static HSPUiUri getCurrentView() {
		synchronized (lock) {
			Log.v(TAG, "getCurrentUri(" + sViewStack.size() + ")");
			// Returns null rather than letting peek throw EmptyStackException.
			if (sViewStack.size() == 0) {
				return null;
			}
			Log.v(TAG, "getCurrent(" + sViewStack.size() + "): " + sViewStack.peek());
			return (HSPUiUri) sViewStack.peek();
		}
	}

	/**
	 * 이전 HSP View URI를 얻는다.
	 * @return 이전 HSP View URI
	 */
	static HSPUiUri getPreviousView() {
		synchronized (lock) {
			// Index size - 2 is the entry just below the top. For example, with 3 entries it is
			// index 1. With 0 or 1 entries there is no previous view.
			if (sViewStack.size() <= 1) {
				return null;
			}
			return (HSPUiUri) sViewStack.get(sViewStack.size() - 2);
		}
	}

	/**
	 * History 스택이 비어 있는지 확인한다.
	 * @return History 스택이 비어 있으면 true
	 */
	static boolean isEmpty() {
		synchronized (lock) {
			return sViewStack.isEmpty();
		}
	}

	/**
	 * 현재 보여지는 화면이 첫번째 화면인지 여부를 확인한다.
	 * @return 첫번째 화면이 맞으면 true
	 */
	static boolean isFirstView() {
		synchronized (lock) {
			// Exactly one entry. An empty stack returns false.
			return sViewStack.size() == 1;
		}
	}

	/**
	 * 현재 보여지는 화면(curent view)을 스택에서 pop하고 그 View URI를 반환하는 Method
	 * @return 팝된 View의 HSP View URI
	 */
	static HSPUiUri pop() {
		synchronized (lock) {
			// An empty stack yields null instead of an EmptyStackException.
			if (sViewStack.isEmpty()) {
				Log.v(TAG, "POP() : empty stack");
				return null;
			}

			HSPUiUri uri = (HSPUiUri) sViewStack.pop();

			Log.v(TAG, "POP(" + sViewStack.size() + "): " + uri);
			return uri;
		}
	}

	/**
	 * HSP View URI를 파라미터로 넘겨 주면 이를 스택에 Push하는 Method
	 * 
	 * @param uri 스택에 Push할 HSP View URI
	 */
	static void push(HSPUiUri uri) {
		synchronized (lock) {
			// Logs the size the stack will have after the push.
			Log.v(TAG, "PUSH(" + (sViewStack.size() + 1) + "): " + uri);
			sViewStack.push(uri);
		}
	}
}
