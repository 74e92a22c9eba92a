// Stand-in for AndroidX's HEIF writer (androidx.heifwriter.HeifWriter), which no registry here
// serves: it encodes through the device's HEVC encoder, and this host has none, so building a
// writer fails as it does on a device without one (callers check the encoder first).
package androidx.heifwriter;

import android.graphics.Bitmap;

import java.io.IOException;

public final class HeifWriter implements AutoCloseable {
    public static final int INPUT_MODE_BUFFER = 0;
    public static final int INPUT_MODE_SURFACE = 1;
    public static final int INPUT_MODE_BITMAP = 2;

    private HeifWriter() {
    }

    public void start() {
        throw new IllegalStateException("no HEVC encoder");
    }

    public void addBitmap(Bitmap bitmap) {
        throw new IllegalStateException("no HEVC encoder");
    }

    public void stop(long timeoutMs) throws Exception {
        throw new IllegalStateException("no HEVC encoder");
    }

    @Override
    public void close() {
    }

    public static final class Builder {
        private final String path;

        public Builder(String path, int width, int height, int inputMode) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid image size: " + width + "x" + height);
            }
            this.path = path;
        }

        public Builder setQuality(int quality) {
            if (quality < 0 || quality > 100) {
                throw new IllegalArgumentException("Invalid quality: " + quality);
            }
            return this;
        }

        public HeifWriter build() throws IOException {
            throw new IOException("no HEVC encoder on this host for " + path);
        }
    }
}
