/*
 * A single callback asked to select media from a path and deliver the LocalMedia results to the
 * given OnResultCallbackListener.
 */
package com.aliyun.tongyi.camerax.listener;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public interface OnSimpleXSelectPictureListener {
    void doSelect(Context context, String path, OnResultCallbackListener<LocalMedia> listener);
}
