/*
 * Hands each overridden GLApplication callback, from initialize and destroy through rendering,
 * resize, touch input and the queued-function runners, to a native implementation, so this class
 * holds no state and its native library must be loaded before any of these is called.
 */
package com.example.sgf;

public class NDKApplication extends GLApplication {
	@Override
	public native void initialize();
	@Override
	public native void destroy();
	@Override
	public native void rendering();
	@Override
	public native void resize(final int width, final int height, boolean isDubbleSizeSurface, int from);

	@Override
	public native void onTouchEvent(int action, long eventTime,
			int[] touchParam, int touchCount);

	@Override
	public native void async();

	@Override
	public native void invokeFunctionQueueOnMainThread();

	@Override
	public native void doEvent(int first);
	@Override
	public native void invokeFunctionQueueOnGLThread();
}
