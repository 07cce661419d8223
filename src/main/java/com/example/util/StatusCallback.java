/*
 * Callback interface whose single method receives a changed height value.
 */
package com.example.util;

public interface StatusCallback {
    void onStatusChanged(int height);
}
