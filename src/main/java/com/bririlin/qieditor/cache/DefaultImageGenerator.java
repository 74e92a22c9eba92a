/*
 * Produces a Bitmap by passing the LocalSource's source URL, with null as the second argument, to
 * an IImageCodec's decode method. A null source or any exception thrown while decoding yields null
 * rather than an exception.
 */
package com.bririlin.qieditor.cache;

import android.graphics.Bitmap;

import com.bririlin.qieditor.source.IImageCodec;

public class DefaultImageGenerator implements ImageGenerator {
    private final LocalSource source;
    private final IImageCodec codec;

    public DefaultImageGenerator(LocalSource source, IImageCodec codec) {
        this.source = source;
        this.codec = codec;
    }

    @Override
    public Bitmap generate() {
        if (source == null) {
            return null;
        }

        String path = source.getSourceUrl();
        try {
            return codec.decode(path, null);
        } catch (Exception e) {
            // do nothing
        }

        return null;
    }
}
