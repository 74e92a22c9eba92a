/*
 * A callback given a context, a dialog title and a request code on denial.
 */
package com.aliyun.tongyi.camerax.listener;

import android.content.Context;

public interface OnSimpleXPermissionDeniedListener {
    void onDenied(Context context, String dialogTitle, int requestCode);
}
