/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.Settings, as this project's customised
 * copy has it (setEnforceApp2WebFacebook). The SDK is not available here.
 */
package com.facebook;

public final class Settings {

    private static volatile String sApplicationId;
    private static volatile boolean sEnforceApp2WebFacebook;

    private Settings() {
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static void setEnforceApp2WebFacebook(boolean enforce) {
        sEnforceApp2WebFacebook = enforce;
    }
}
