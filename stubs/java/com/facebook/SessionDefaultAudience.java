/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.SessionDefaultAudience (the SDK is not
 * available here).
 */
package com.facebook;

public enum SessionDefaultAudience {
    EVERYONE
}
