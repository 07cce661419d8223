package com.example.sgf;

import android.opengl.EGL14;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Holds the EGL display and the chosen config. init must run once before any EglHelper is built
 * from it. After terminate, init can run again.
 */
public class EglManager {

	private EGL10 egl = null;
	private EGLDisplay display = null;
	private EGLConfig config = null;

	/**
	 * Returns 0 when the query does not write the array.
	 */
	private int getConfigAttrib(EGLConfig config, int attrib) {
		final int[] value = new int[1];
		this.egl.eglGetConfigAttrib(this.display, config, attrib, value);
		return value[0];
	}

	/**
	 * Inspects at most 32 configs. It takes the first one whose color sizes equal the format
	 * exactly and whose alpha, depth and stencil are at least the requested sizes.
	 */
	private EGLConfig chooseConfig(PixelFormat pixelFormat, int depthBit, int stencilBit) {
		EGLConfig[] configs = new EGLConfig[32];
		int[] numConfigs = new int[1];
		int attriblist[] = buildAttribList(pixelFormat, depthBit, stencilBit);
		if (this.egl.eglChooseConfig(this.display, attriblist, configs, configs.length, numConfigs) == false) {
			throw new RuntimeException("eglChooseConfig");
		}
		int redBit = 0;
		int greenBit = 0;
		int blueBit = 0;
		int alphaBit = 0;
		switch (pixelFormat) {
		case RGBA5551:
			redBit = 5;
			greenBit = 5;
			blueBit = 5;
			alphaBit = 1;
			break;
		case RGB565:
			redBit = 5;
			greenBit = 6;
			blueBit = 5;
			break;
		case RGB8:
			redBit = 8;
			greenBit = 8;
			blueBit = 8;
			break;
		case RGBA8:
			redBit = 8;
			greenBit = 8;
			blueBit = 8;
			alphaBit = 8;
			break;
		default:
			throw new UnsupportedOperationException(pixelFormat.toString());
		}
		EGLConfig bestConfig = null;
		for (int i = 0, c = numConfigs[0]; i < c; i++) {
			EGLConfig config = configs[i];
			int r = getConfigAttrib(config, EGL10.EGL_RED_SIZE);
			int g = getConfigAttrib(config, EGL10.EGL_GREEN_SIZE);
			int b = getConfigAttrib(config, EGL10.EGL_BLUE_SIZE);
			int a = getConfigAttrib(config, EGL10.EGL_ALPHA_SIZE);
			int d = getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE);
			int s = getConfigAttrib(config, EGL10.EGL_STENCIL_SIZE);
			if ((r == redBit) && (g == greenBit) && (b == blueBit) && (a >= alphaBit) && (d >= depthBit)
					&& (s >= stencilBit)) {
				bestConfig = config;
				break;
			}
		}
		// With no exact match it falls back to the first config returned. That is null when
		// eglChooseConfig reported none.
		if (bestConfig == null) {
			bestConfig = configs[0];
		}
		return bestConfig;
	}
	
	/**
	 * Logs the pending EGL error, if any, and never throws. eglGetError also clears the error, so
	 * call this right after the failing EGL call. Cases that only break keep the hex form of the
	 * message.
	 */
	public static void checkError(EGL10 egl) {
		int error = egl.eglGetError();
		if(error == EGL11.EGL_SUCCESS) return;
		String message = String.format("EGLError(0x%x)", error);
		switch(error) {
	    case EGL11.EGL_BAD_ACCESS:       // EGL cannot access a requested resource (for example a context is bound in another thread).
	        message = "EGL_BAD_ACCESS";
	        break;
	    case EGL11.EGL_BAD_ALLOC:        // EGL failed to allocate resources for the requested operation.
	        message = "EGL_BAD_ALLOC";
	        break;
	    case EGL11.EGL_BAD_ATTRIBUTE:    // An unrecognized attribute or attribute value was passed in an attribute list.
	        message = "EGL_BAD_ATTRIBUTE";
	        break;
	    case EGL11.EGL_BAD_CONTEXT:      // An EGLContext argument does not name a valid EGL rendering context.
	        break;
	    case EGL11.EGL_BAD_CONFIG:       // An EGLConfig argument does not name a valid EGL frame buffer configuration.
	        message = "EGL_BAD_CONFIG";
	        break;
	    case EGL11.EGL_BAD_DISPLAY:      // An EGLDisplay argument does not name a valid EGL display connection.
	        message = "EGL_BAD_DISPLAY";
	        break;
	    case EGL11.EGL_BAD_SURFACE:      // An EGLSurface argument does not name a valid surface (window, pixel buffer or pixmap) configured for GL rendering.
	        break;
	    case EGL11.EGL_BAD_MATCH:        // Arguments are inconsistent (for example, a valid context requires buffers not supplied by a valid surface).
	        break;
	    case EGL11.EGL_BAD_PARAMETER:    // One or more argument values are invalid.
	        break;
	    case EGL11.EGL_BAD_NATIVE_WINDOW:  // A NativeWindowType argument does not refer to a valid native window.
	        break;
	    case EGL11.EGL_BAD_NATIVE_PIXMAP:  // A NativePixmapType argument does not refer to a valid native pixmap.
	        break;		
		}
		Log.i("EGL", message);
	}

	/**
	 * Builds key/value pairs ending in EGL_NONE. Depth and stencil are added only when positive,
	 * so 0 means no preference. For RGB565 with 16 and 8: 2 + 6 + 2 + 2 + 1 = 13 ints.
	 */
	private int[] buildAttribList(PixelFormat pixelFormat, int depthBit, int stencilBit) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(EGL14.EGL_RENDERABLE_TYPE);
		list.add(EGL14.EGL_OPENGL_ES2_BIT);
		switch (pixelFormat) {
		case RGBA8:
			list.add(EGL14.EGL_RED_SIZE);
			list.add(8);
			list.add(EGL14.EGL_GREEN_SIZE);
			list.add(8);
			list.add(EGL14.EGL_BLUE_SIZE);
			list.add(8);
			list.add(EGL14.EGL_ALPHA_SIZE);
			list.add(8);
			break;
		case RGB8:
			list.add(EGL14.EGL_RED_SIZE);
			list.add(8);
			list.add(EGL14.EGL_GREEN_SIZE);
			list.add(8);
			list.add(EGL14.EGL_BLUE_SIZE);
			list.add(8);
			break;
		case RGB565:
			list.add(EGL14.EGL_RED_SIZE);
			list.add(5);
			list.add(EGL14.EGL_GREEN_SIZE);
			list.add(6);
			list.add(EGL14.EGL_BLUE_SIZE);
			list.add(5);
			break;
		case RGBA5551:
			list.add(EGL14.EGL_RED_SIZE);
			list.add(5);
			list.add(EGL14.EGL_GREEN_SIZE);
			list.add(5);
			list.add(EGL14.EGL_BLUE_SIZE);
			list.add(5);
			list.add(EGL14.EGL_ALPHA_SIZE);
			list.add(1);
			break;
		default:
			throw new UnsupportedOperationException(pixelFormat.toString());
		}
		
		if (depthBit > 0) {
			list.add(EGL14.EGL_DEPTH_SIZE);
			list.add(depthBit);
		}
		if (stencilBit > 0) {
			list.add(EGL14.EGL_STENCIL_SIZE);
			list.add(stencilBit);
		}
		list.add(EGL14.EGL_NONE);
		int returnList[] = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnList[i] = list.get(i);
		}
		return returnList;
	}

	public EGL10 getEgl() {
		return egl;
	}

	/**
	 * Throws if already initialized. It always asks for 16-bit depth and 8-bit stencil.
	 */
	public void init(PixelFormat pixelFormat) {
		if (this.egl != null) {
			throw new RuntimeException("initialized");
		}

		this.egl = (EGL10) EGLContext.getEGL();
		this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// eglInitialize writes the major and minor version here.
		int version[] = new int[2];
		if (this.egl.eglInitialize(this.display, version) == false) {
			checkError(egl);
			throw new RuntimeException("eglInitialize");
		}
		this.config = chooseConfig(pixelFormat, 16, 8);
	}

	public EGLDisplay getDisplay() {
		return this.display;
	}

	public EGLConfig getConfig() {
		return this.config;
	}

	/**
	 * A second call does nothing, because egl is already null.
	 */
	public void terminate() {
		if (this.egl != null) {
			this.egl.eglTerminate(display);
			this.display = null;
			this.config = null;
			this.egl = null;
		}
	}

}
