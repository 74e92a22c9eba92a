// Stand-in for libpag's frame decoder (see PAGFile): without the renderer a file has no frames.
package org.libpag;

import android.graphics.Bitmap;

public class PAGDecoder {
    public static PAGDecoder Make(PAGFile file) {
        return new PAGDecoder();
    }

    public int numFrames() {
        return 0;
    }

    /** The frame as a bitmap; null, as no frame can be decoded. */
    public Bitmap frameAtIndex(int index) {
        return null;
    }

    public void release() {
    }
}
