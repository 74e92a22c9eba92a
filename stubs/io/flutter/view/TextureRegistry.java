// Stand-in for the Flutter engine's TextureRegistry (io.flutter.view): the engine is a host program that
// this build does not hold. A plugin asks it for a SurfaceTexture to draw into; the entry's id is what the
// page names the texture by.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
