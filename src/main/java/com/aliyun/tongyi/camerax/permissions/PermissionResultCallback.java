/*
 * Receives the outcome of a permission request: denied or granted.
 */
package com.aliyun.tongyi.camerax.permissions;

public interface PermissionResultCallback {
    void onDenied();

    void onGranted();
}
