// Stand-in for the texture image plugin's GL drawer (com.uc.texture_image.gl.AlbumGLManager), which the
// first commit lacks: it draws a loaded picture into a Flutter texture, scaled to the target size (the
// picture's own where none is given), through the texture's surface's canvas in place of an OpenGL
// context, and keeps that surface under the picture's key until its resources are deleted.
package com.uc.texture_image.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class AlbumGLManager {
    private final Map<String, Surface> surfaces = new HashMap<>();

    public interface GLRegisterCallback {
        /** ret: 0 when the picture was drawn, -1 when it could not be. */
        void onRegister(int ret);
    }

    public synchronized void loadAsset(String key, Bitmap bitmap, TextureRegistry.SurfaceTextureEntry entry,
            GLRegisterCallback callback, int targetWidth, int targetHeight) {
        int width = targetWidth > 0 ? targetWidth : bitmap.getWidth();
        int height = targetHeight > 0 ? targetHeight : bitmap.getHeight();
        int ret = 0;
        try {
            Surface surface = surfaces.get(key);
            if (surface == null) {
                surface = new Surface(entry.surfaceTexture());
                surfaces.put(key, surface);
            }
            entry.surfaceTexture().setDefaultBufferSize(width, height);
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            ret = -1;
        }
        if (callback != null) {
            callback.onRegister(ret);
        }
    }

    public synchronized void deleteGLResource(String key) {
        Surface surface = surfaces.remove(key);
        if (surface != null) {
            surface.release();
        }
    }
}
