/*
 * Engine stand-in (see Engine): the native methods of the com.example.util helpers (QR code,
 * MyPuni camera, edit box, web views, HSP callback results).
 */
package stand;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class EngineUtil {

    @Implements(className = "com.example.util.YWPQRCodeHelper", isInAndroidSdk = false)
    public static class QRCode {
        @Implementation
        protected static int analyzeQRCode(String code) {
            Engine.call("analyzeQRCode", code);
            return 0;
        }

        @Implementation
        protected static void returnQRCode(int status, String result) {
            Engine.call("returnQRCode", status, result);
        }
    }

    @Implements(className = "com.example.util.YWPMyPuniHelper", isInAndroidSdk = false)
    public static class MyPuni {
        @Implementation
        protected static void returnCurrentCameraBrightness(float fraction) {
            Engine.call("returnCurrentCameraBrightness", fraction);
        }

        @Implementation
        protected static void returnMyPuniImgStatus(int status, String path, int requestId) {
            Engine.call("returnMyPuniImgStatus", status, path, requestId);
        }
    }

    @Implements(className = "com.example.util.YWPEditBoxHandler", isInAndroidSdk = false)
    public static class EditBox {
        @Implementation
        protected static void nativeSetKeyboardHeight(int height) {
            Engine.call("nativeSetKeyboardHeight", height);
        }

        @Implementation
        protected static void nativeSetEditTextDialogResult(byte[] bytes) {
            Engine.call("nativeSetEditTextDialogResult", (Object) bytes);
        }

        @Implementation
        protected static void nativeSetEditTextChanged(byte[] bytes) {
            Engine.call("nativeSetEditTextChanged", (Object) bytes);
        }
    }

    @Implements(className = "com.example.util.YWPWebViewHelper2", isInAndroidSdk = false)
    public static class WebView {
        @Implementation
        protected static void closeWebView(int viewId) {
            Engine.call("closeWebView", viewId);
        }

        @Implementation
        protected static void didFailLoading(int viewId, String url) {
            Engine.call("didFailLoading", viewId, url);
        }

        @Implementation
        protected static void didFinishLoading(int viewId, String url) {
            Engine.call("didFinishLoading", viewId, url);
        }

        @Implementation
        protected static void errorWebView(int viewId) {
            Engine.call("errorWebView", viewId);
        }

        @Implementation
        protected static void getUrlHash(int viewId) {
            Engine.call("getUrlHash", viewId);
        }

        @Implementation
        protected static boolean onPageStarted(int viewId, String url) {
            Engine.call("onPageStarted", viewId, url);
            return true;
        }

        @Implementation
        protected static void passMedalMission(int viewId, String data) {
            Engine.call("passMedalMission", viewId, data);
        }

        @Implementation
        protected static boolean shouldStartLoading(int viewId, String url) {
            Engine.call("shouldStartLoading", viewId, url);
            return true;
        }

        @Implementation
        protected static void soundPlay(int viewId, byte[] data) {
            Engine.call("soundPlay", viewId, data);
        }
    }

    @Implements(className = "com.example.util.HspCallback", isInAndroidSdk = false)
    public static class Callback {
        @Implementation
        protected static void nativeNotifyResult(long callbackId, boolean success, boolean flag) {
            Engine.call("notifyResult", callbackId, success, flag);
        }
    }
}
