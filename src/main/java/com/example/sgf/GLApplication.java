package com.example.sgf;

import android.os.Handler;
import android.os.Looper;

/**
 * The engine side of the game. The last one built is the instance that the Java side and the
 * engine reach; platform.context is set to the activity right after it is built.
 */
public abstract class GLApplication {

	static GLApplication instance = null;

	public static GLApplication instance() {
		return instance;
	}

	public final Platform platform = new Platform();
	public int viewWidth = 0;
	public int viewHeight = 0;
	boolean abort = false;

	public GLApplication() {
		instance = this;
	}

	public abstract void initialize();
	public abstract void destroy();
	public abstract void rendering();
	public abstract void resize(final int width, final int height, boolean isDubbleSizeSurface, int from);
	public abstract void onTouchEvent(int action, long eventTime, int[] touchParam, int touchCount);
	public abstract void async();
	public abstract void invokeFunctionQueueOnMainThread();
	public abstract void doEvent(int first);
	public abstract void invokeFunctionQueueOnGLThread();

	/**
	 * The async job (GLAsyncThread) runs once after initialize when this is true.
	 */
	public boolean hasAsync() {
		return true;
	}

	/**
	 * Ends the render loop once the engine has set abort.
	 */
	public boolean isAbort() {
		return abort;
	}

	/**
	 * Called by the engine: drains its main-thread function queue on the UI thread.
	 */
	public void runFunctionQueueOnMainThread() {
		new Handler(Looper.getMainLooper()).post(new MainThreadQueueTask());
	}

	/**
	 * Called by the engine: shows a message whose OK finishes the activity.
	 */
	public void showMessage(final String message) {
		new Handler(Looper.getMainLooper()).post(new ShowMessageTask(platform, message));
	}
}
