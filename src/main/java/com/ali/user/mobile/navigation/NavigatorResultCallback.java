/*
 * Callback that reports either success or a failure code with a message.
 */
package com.ali.user.mobile.navigation;

public interface NavigatorResultCallback {

    void success();

    void fail(int code, String msg);
}
