/*
 * Forwards SurfaceHolder events to the RenderingThread. Creation turns off the new-API path and
 * creates the shared EglHelper once, a size change rebuilds the window surface, and destruction
 * releases the surface.
 */
package com.example.sgf;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

	final RenderingThread renderer;

	SurfaceCallback(final RenderingThread renderer) {
		this.renderer = renderer;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		this.renderer.onSurfaceChanged(holder, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.renderer.setNewApiEnabled(false);
		this.renderer.createHelper();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.renderer.onSurfaceDestroyed();

	}

	
}
