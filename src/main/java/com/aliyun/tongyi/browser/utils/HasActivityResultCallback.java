/*
 * Lets an object hold one optional ActivityResultCallback through a nullable getter and setter, so
 * activity results can be passed on to it.
 */
package com.aliyun.tongyi.browser.utils;

import org.jetbrains.annotations.Nullable;

public interface HasActivityResultCallback {

    @Nullable
    ActivityResultCallback getActivityResultCallback();

    /**
     * @param activityResultCallback for {@code Activity#onActivityResult}
     */
    void setActivityResultCallback(@Nullable ActivityResultCallback activityResultCallback);
}
