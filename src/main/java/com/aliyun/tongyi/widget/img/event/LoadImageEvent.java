/*
 * Carries a decoded Bitmap as an event payload through a public field.
 */
package com.aliyun.tongyi.widget.img.event;

import android.graphics.Bitmap;

public class LoadImageEvent {
    public Bitmap bitmap;

    public LoadImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
