/*
 * Engine stand-in (see Engine): the native methods of com.example.sgf.MainActivity. A shadow of an
 * Activity subclass, so it extends ShadowActivity.
 */
package stand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(className = "com.example.sgf.MainActivity", isInAndroidSdk = false)
public class EngineMainActivity extends ShadowActivity {

    @Implementation
    protected static int getBuildType() {
        Engine.call("getBuildType");
        return Engine.buildType();
    }

    @Implementation
    protected static int getRegionCode() {
        Engine.call("getRegionCode");
        return Engine.region();
    }

    @Implementation
    protected static void nativeOnCompletion(int index_position) {
        Engine.call("nativeOnCompletion", index_position);
    }
}
