package com.veltatix.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows pictures in image views through Glide. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Shows the picture at the path (a file or an address) in the view. */
    public static void displayImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(path).into(imageView);
    }
}
