/*
 * Wraps an ImageGenerator and asks it for a fresh Bitmap on each getBitmap call.
 */
package com.bririlin.qieditor.cache;

import android.graphics.Bitmap;

public class Image {
    private ImageGenerator generator;

    public Image(ImageGenerator generator) {
        this.generator = generator;
    }

    public Bitmap getBitmap() {
        return generator.generate();
    }
}
