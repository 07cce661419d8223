/*
 * Renderer stand-in: EGL cannot run on the JVM, so com.example.sgf.EglManager and EglHelper are
 * shadowed. The helper keeps the same state the real one keeps (surface size, whether a surface
 * and a context exist, the thread the context is bound to) without a display or GL calls.
 */
package stand;

import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Renderer {

    @Implements(className = "com.example.sgf.EglManager", isInAndroidSdk = false)
    public static class Manager {
        @Implementation
        public void init(com.example.sgf.PixelFormat pixelFormat) {
        }

        @Implementation
        public void terminate() {
        }
    }

    @Implements(className = "com.example.sgf.EglHelper", isInAndroidSdk = false)
    public static class Helper {
        private boolean hasContext;
        private boolean surface;
        private int width;
        private int height;
        private volatile Thread boundThread;

        @Implementation
        public void __constructor__(com.example.sgf.EglManager manager) {
        }

        @Implementation
        public int getWidth() {
            return width;
        }

        @Implementation
        public int getHeight() {
            return height;
        }

        @Implementation
        public void onSurfaceChanged(Object holder, int width, int height) {
            this.hasContext = true;
            this.width = width;
            this.height = height;
            this.surface = true;
        }

        @Implementation
        public void createSharedContext(EGLContext shared) {
            this.hasContext = true;
            this.surface = true;
        }

        @Implementation
        public EGLContext getEglContext() {
            return null;
        }

        @Implementation
        public boolean isBoundToCurrentThread() {
            return Thread.currentThread().equals(boundThread);
        }

        @Implementation
        public boolean hasSurface() {
            return surface;
        }

        @Implementation
        public boolean isContextBound() {
            return boundThread != null;
        }

        @Implementation
        public void makeCurrent() {
            if (hasContext && surface) {
                boundThread = Thread.currentThread();
            }
        }

        @Implementation
        public void releaseCurrent() {
            boundThread = null;
        }

        @Implementation
        public void destroySurface() {
            surface = false;
        }

        @Implementation
        public void swapBuffers() {
        }

        @Implementation
        public void destroy() {
            surface = false;
            hasContext = false;
        }
    }
}
