/*
 * Engine stand-in (see Engine): the native methods of com.example.sgf.NDKApplication, the engine's
 * side of the render loop.
 */
package stand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.example.sgf.NDKApplication", isInAndroidSdk = false)
public class EngineNDKApplication {

    /**
     * Each method here only records and prints its call through Engine. None of them draws,
     * resizes or handles input.
     */
    @Implementation
    public void initialize() {
        Engine.call("initialize");
    }

    @Implementation
    public void destroy() {
        Engine.call("destroy");
    }

    @Implementation
    public void rendering() {
        Engine.call("rendering");
    }

    @Implementation
    public void resize(int width, int height, boolean isDubbleSizeSurface, int from) {
        Engine.call("resize", width, height, isDubbleSizeSurface, from);
    }

    @Implementation
    public void onTouchEvent(int action, long eventTime, int[] touchParam, int touchCount) {
        Engine.call("onTouchEvent", action, eventTime, touchParam.clone(), touchCount);
    }

    @Implementation
    public void async() {
        Engine.call("async");
    }

    @Implementation
    public void invokeFunctionQueueOnMainThread() {
        Engine.call("invokeFunctionQueueOnMainThread");
    }

    @Implementation
    public void doEvent(int first) {
        Engine.call("doEvent", first);
    }

    @Implementation
    public void invokeFunctionQueueOnGLThread() {
        Engine.call("invokeFunctionQueueOnGLThread");
    }
}
