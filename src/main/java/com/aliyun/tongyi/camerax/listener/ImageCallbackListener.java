/*
 * A callback that receives an image URL string and the target ImageView.
 */
package com.aliyun.tongyi.camerax.listener;

import android.widget.ImageView;

public interface ImageCallbackListener {
    void onLoadImage(String url, ImageView imageView);
}
