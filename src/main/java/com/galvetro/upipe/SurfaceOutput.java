/*
 * Forwards surface, EGL surface and vertical-flip settings to the UpipeNative engine. Each call
 * passes along the handle given at construction, and neither field is reassigned afterwards.
 */
package com.galvetro.upipe;

import android.view.Surface;

import androidx.annotation.Nullable;

public class SurfaceOutput {
    private UpipeNative engine;
    private long handle;

    public SurfaceOutput(UpipeNative engine, long handle) {
        this.engine = engine;
        this.handle = handle;
    }

    public void setSurface(@Nullable Surface surface) {
        engine.setSurface(handle, surface);
    }

    public void setFlipY(boolean flip) {
        engine.setFlipY(handle, flip);
    }
    public void setEglSurface(long eglSurface) {
        engine.setEglSurface(handle, eglSurface);
    }
}
