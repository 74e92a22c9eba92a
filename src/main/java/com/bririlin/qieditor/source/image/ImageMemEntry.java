/*
 * Memory cache entry that pairs a bitmap with a string key; both fields are plain, unvalidated and
 * null until their setters are called.
 */
package com.bririlin.qieditor.source.image;

import android.graphics.Bitmap;

/**
 * 存在内存中的图片数据
 */
public class ImageMemEntry extends MemoryEntry {

    private Bitmap bitmap;
    private String key;

    public Bitmap getBitmap() {
        return bitmap;
    }
    public String getKey() {
        return key;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setKey(String key) {
        this.key = key;
    }
}
