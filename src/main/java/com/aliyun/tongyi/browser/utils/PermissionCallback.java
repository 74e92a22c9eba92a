package com.aliyun.tongyi.browser.utils;

/**
 * Reports the outcome of a permission request as one boolean, which is false when permission was
 * not granted.
 */
public interface PermissionCallback {

    /**
     * Permission was granted
     *
     * @param granted true if permission granted, else false
     */
    void onPermissionResult(boolean granted);
}
