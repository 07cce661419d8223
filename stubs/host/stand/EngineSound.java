/*
 * Engine stand-in (see Engine): the native methods of com.example.sgf.SoundManager and
 * com.example.util.YWPSoundHelper.
 */
package stand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class EngineSound {

    @Implements(className = "com.example.sgf.SoundManager", isInAndroidSdk = false)
    public static class Manager {
        @Implementation
        protected static void soundBGMEnd(String iString) {
            Engine.call("soundBGMEnd", iString);
        }
    }

    @Implements(className = "com.example.util.YWPSoundHelper", isInAndroidSdk = false)
    public static class Helper {
        @Implementation
        protected static void setHWVolumeMode(int mode) {
            Engine.call("setHWVolumeMode", mode);
        }
    }
}
