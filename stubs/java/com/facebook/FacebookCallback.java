/*
 * Stand-in for the Facebook Android SDK 4.x com.facebook.FacebookCallback (see FacebookSdk): the
 * outcome of a login. Here an error comes as a plain Exception.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(Exception error);
}
