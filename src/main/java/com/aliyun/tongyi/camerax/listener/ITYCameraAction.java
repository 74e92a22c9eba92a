/*
 * Contract for a camera host: it accepts a permission-result callback and may return its own
 * custom camera root ViewGroup, or null.
 */
package com.aliyun.tongyi.camerax.listener;

import android.view.ViewGroup;

import com.aliyun.tongyi.camerax.permissions.PermissionResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ITYCameraAction {

    /**
     * 设置权限结果回调
     */
    void setPermissionsResultAction(@NotNull PermissionResultCallback permissionsResultAction);


    /**
     * 获取自定义的相机主view
     */
    @Nullable
    ViewGroup getCustomCameraView();

}
