/*
 * Background thread that runs GLApplication.async with its own context, which shares objects with
 * the render helper's context and is bound to a 1x1 pbuffer; afterwards it unbinds and destroys
 * that context. platform.eglHelper must already hold a context when run starts.
 */
package com.example.sgf;

public class GLAsyncThread extends Thread {
	
	private final GLApplication application;
	
	public GLAsyncThread(final GLApplication application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		final EglHelper baseEglHelper = this.application.platform.eglHelper;
		final EglHelper helper = new EglHelper(this.application.platform.eglManager);
		helper.createSharedContext(baseEglHelper.getEglContext());
		helper.makeCurrent();
		this.application.async();
		helper.releaseCurrent();
		helper.destroy();
	}

}
