/*
 * Wraps one EGL rendering context and one surface on the display and config taken from an
 * EglManager, and tracks which thread has them bound. onSurfaceChanged creates the context on its
 * first call and (re)creates a window surface on each call, while createSharedContext pairs a
 * context that shares objects with another context with a 1x1 pbuffer. makeCurrent and
 * releaseCurrent set and clear boundThread only when eglMakeCurrent succeeds, so other threads
 * poll isContextBound to learn when the context is free. destroy frees the surface before the
 * context.
 */
package com.example.sgf;

import android.annotation.SuppressLint;
import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {
	
	static final String TAG = EglHelper.class.getSimpleName();
	
	private final EGL10 egl;
	private final EGLConfig eglConfig;
	private EGLContext eglContext;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	/**
	 * Volatile because one thread sets it while others poll it; RenderingThread.releaseEglContext
	 * spins on isContextBound until it becomes null.
	 */
	private volatile Thread boundThread;
	/**
	 * Requests an OpenGL ES 2 context; the list must end with EGL_NONE.
	 */
	private final int[] contextAttribs = 
		{
			EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
			EGL10.EGL_NONE
		};
	private int width;
	private int height;
	
	public EglHelper(EglManager manager) {
		egl = manager.getEgl();
		eglConfig = manager.getConfig();
		eglDisplay = manager.getDisplay();
	}
	
	public int getWidth() {
		return this.width;
	}
	
	
	/**
	 * The context is built only once and kept across calls, while the window surface is replaced
	 * on every call. RenderingThread releases the context before calling this, so the old surface
	 * is not current when it is freed. Any creation failure logs the EGL error and then throws.
	 */
	public void onSurfaceChanged(Object holder, int width, int height) {
		if (this.eglContext == null) {
			// コンテキストの生成
			this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, this.contextAttribs);
			if (this.eglContext == EGL10.EGL_NO_CONTEXT) {
				EglManager.checkError(egl);
				throw new IllegalStateException("eglCreateContext failed!!");
			}		
		}
		// The old surface is freed before a new one is created for the same holder.
		if (this.eglSurface != null) {
			// 既存のサーフェスの破棄
			this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
			this.eglSurface = null;
		}
		// The size is stored before creation is attempted, so it is already updated when creation
		// throws.
		this.width = width;
		this.height = height;
		this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, holder, null);
		
		if (this.eglSurface == EGL10.EGL_NO_SURFACE) {
			EglManager.checkError(egl);
			throw new IllegalStateException("eglCreateWindowSurface failed!!");
		}
	}
	
	/**
	 * Used on a fresh helper, as GLAsyncThread does. It creates a context that shares objects with
	 * the given one and a 1x1 pbuffer, so the context can be made current without a window.
	 */
	public void createSharedContext(EGLContext context) {
		 this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, context, this.contextAttribs);
		 if (this.eglContext == EGL10.EGL_NO_CONTEXT) {
		 	EglManager.checkError(egl);
			throw new IllegalStateException("eglCreateContext failed");
		 }

		 // The smallest possible pbuffer; it exists only so the context has a surface to bind to.
		 int[] surfaceAttribs = 
			{
			 	EGL10.EGL_WIDTH, 1,
			 	EGL10.EGL_HEIGHT, 1,
			 	EGL10.EGL_NONE
			};

		 this.eglSurface = this.egl.eglCreatePbufferSurface(this.eglDisplay, this.eglConfig, surfaceAttribs);
		 if (this.eglSurface == null || this.eglSurface == EGL10.EGL_NO_SURFACE) {
			 EglManager.checkError(egl);
			 throw new IllegalStateException("eglCreatePbufferSurface failed");
		 }
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public EGLContext getEglContext() {
		return this.eglContext;
	}
	
	/**
	 * Compares with the thread recorded by the last successful makeCurrent. It returns false when
	 * nothing is bound, because equals(null) is false.
	 */
	public boolean isBoundToCurrentThread() {
		final Thread thread = Thread.currentThread();
		return thread.equals(this.boundThread);
	}
	
	/**
	 * The surface counts as present only when it is non-null and not the EGL_NO_SURFACE sentinel.
	 */
	public boolean hasSurface() {
		return this.eglSurface != null
				&& this.eglSurface.equals(EGL10.EGL_NO_SURFACE) == false;
	}
	
	public boolean isContextBound() {
		return boundThread != null;
	}
	
	/**
	 * If binding fails, boundThread keeps its old value. The render loop then tries again on its
	 * next pass while isContextBound is false.
	 */
	public void makeCurrent() {
		if (this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
			this.boundThread = Thread.currentThread();
		}
	}

	/**
	 * glFinish blocks until the queued GL commands complete, so that work is done before another
	 * thread takes the context or the surface is destroyed.
	 */
	public void releaseCurrent() {
		GLES20.glFinish();
		if (this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)) {
			this.boundThread = null;
		}
	}
	
	/**
	 * The field is cleared before the destroy call, so hasSurface already reports false even if
	 * destruction throws.
	 */
	public void destroySurface() {
		if (this.eglSurface != null) {
			
			EGLSurface surface = this.eglSurface;
			this.eglSurface = null;
			
			if (this.egl.eglDestroySurface(this.eglDisplay, surface) == false) {
				EglManager.checkError(egl);
				throw new IllegalStateException("eglDestroySurface failed!!");
			}
			
		}
	}
	
	/**
	 * Only the thread that holds the context swaps; a call from any other thread returns silently.
	 * A successful swap is followed by waitFrame.
	 */
	public void swapBuffers() {
		if (boundThread != Thread.currentThread())
			return;
		
		if (this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface) == false) {
			EglManager.checkError(egl);
			throw new IllegalStateException("eglSwapBuffers failed!!");
		}
		waitFrame();
	}
	
	/**
	 * When waitLock is set, waits up to 16 ms on it, or less if notified; interrupts and other
	 * exceptions are swallowed.
	 */
	public void waitFrame() {
		if(waitLock != null) {
			synchronized(waitLock) {
				try {
					waitLock.wait(16);
				} catch(Exception e) {
				}
			}
		}
	}
	
	private Object waitLock;
	
	@SuppressLint("NewApi")
	public void initNewApi() {
	}
	
	/**
	 * The surface goes first, then the context; each failure logs the EGL error and throws.
	 */
	public void destroy() {
		this.destroySurface();
		if (this.eglContext != null) {
			if (this.egl.eglDestroyContext(this.eglDisplay, this.eglContext) == false) {
				EglManager.checkError(egl);
				throw new IllegalStateException("eglDestroyContext failed!!");
			}
		}
		
	}
		
}
