/*
 * Contract for loading an image URL into an ImageView.
 */
package com.aliyun.tongyi.camerax;

import android.content.Context;
import android.widget.ImageView;

public interface CameraImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
