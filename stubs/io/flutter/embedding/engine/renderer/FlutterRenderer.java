// Stand-in for the Flutter engine's renderer (io.flutter.embedding.engine.renderer.FlutterRenderer), as
// far as plugins use it: the texture registry. No frame is drawn here (the engine is a host program this
// build does not hold); each texture is a SurfaceTexture with an id of its own, counted from 0.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextTextureId = new AtomicLong(0L);

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final SurfaceTexture texture = new SurfaceTexture(0);
        final long id = nextTextureId.getAndIncrement();
        return new SurfaceTextureEntry() {
            private boolean released;

            @Override
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                if (!released) {
                    released = true;
                    texture.release();
                }
            }
        };
    }
}
