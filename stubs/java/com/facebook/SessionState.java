/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.SessionState (the SDK is not available
 * here).
 */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
