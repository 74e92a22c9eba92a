package com.aliyun.tongyi.browser.utils;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a single permission callback. The getter may return null.
 */
public interface HasPermissionCallback {

    @Nullable
    PermissionCallback getPermissionCallback();

    /**
     * @param permissionCallback receives the permission request result
     */
    void setPermissionCallback(@Nullable PermissionCallback permissionCallback);
}
