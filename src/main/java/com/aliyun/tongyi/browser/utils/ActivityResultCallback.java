package com.aliyun.tongyi.browser.utils;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

/**
 * Receives results passed on from an activity's onActivityResult. Data may be null, so check it
 * before reading extras.
 */
public interface ActivityResultCallback {

    /**
     * @param requestCode request code of the started activity
     * @param resultCode {@link android.app.Activity#RESULT_OK }
     *                   {@link android.app.Activity#RESULT_CANCELED }
     * @param data return intent from {@link android.app.Activity#onActivityResult(int, int, Intent)}
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
