/*
 * Wraps a bitmap with a reference count guarded by the instance lock; retain adds one, and release
 * subtracts one and recycles the bitmap on reaching zero.
 */
package com.bririlin.qieditor.source.image;

import android.graphics.Bitmap;

public class QIBitmap {

    private final Bitmap bitmap;
    private int refCount;

    public QIBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        refCount = 0;
    }

    public synchronized void retain() {
        refCount += 1;
    }
    public synchronized void release() {
        refCount -= 1;
        // Only landing exactly on 0 recycles; for example, two retains then two releases go 2, 1,
        // 0 and recycle once.
        if (refCount == 0) {
            if (bitmap != null)
                bitmap.recycle();
        }
    }
}
