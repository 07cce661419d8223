/*
 * Static front for HSPWebClientHandlerManager that logs each call. It answers whether a URL is
 * supported and hands a URL and its result callback on for processing.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandlerManager;

public final class HSPWebClient {
    
    private static final String TAG = "HSPWebClient";
    
    /**
     * The private constructor keeps the class static-only.
     */
    private HSPWebClient() {
        // NO-OP
    }
    
    public static boolean isSupportedURI(final String url) {
        Log.i(TAG, "isSupportedURI(url=" + url + ")");
        final boolean isSupportd = HSPWebClientHandlerManager.isSupportedURI(url);
        Log.v(TAG, "isSupportedURI(" + url + "): " + isSupportd);
        return isSupportd;
    }
    
    public static void process(final String url, final HSPWebClientCB callback) {
        Log.v(TAG, "process(url=" + url + ")");
        HSPWebClientHandlerManager.process(url, callback);
    }

    /**
     * Result callback for process; it receives a URL together with an HSPResult.
     */
    public interface HSPWebClientCB {

        /**
         * @see HSPWebClient#process(String, HSPWebClientCB)
         */
        public void onResult(final String url, HSPResult result);
    }

}
