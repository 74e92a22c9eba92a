package com.veltatix.engine.core.data;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * An input held in memory: a bitmap to upload to a texture, or raw frame bytes, with the
 * rotation (getSize2) that the render applies to it.
 */
public class InputBuffer extends RenderInput {

    private Bitmap bitmap;
    private ByteBuffer buffer;
    private byte[] data;
    private int rotation;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The rotation in degrees of the frame. */
    public int getSize2() {
        return rotation;
    }

    public void setSize2(int rotation) {
        this.rotation = rotation;
    }

    /** Frees the bitmap once its pixels are in a texture. */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
