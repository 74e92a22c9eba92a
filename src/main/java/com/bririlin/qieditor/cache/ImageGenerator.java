/*
 * Contract for objects that produce a Bitmap on demand through generate.
 */
package com.bririlin.qieditor.cache;

import android.graphics.Bitmap;

public interface ImageGenerator {
    public Bitmap generate();
}
