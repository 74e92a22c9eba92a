// Stand-in for AndroidX's HEIF writer (androidx.heifwriter), which no registry here serves. The real
// writer encodes through the device's HEVC hardware encoder; this machine has none, so building a
// writer fails with an IOException, as the real one does on a device without that encoder.
package androidx.heifwriter;

import android.graphics.Bitmap;

import java.io.IOException;

public final class HeifWriter implements AutoCloseable {
    public static final int INPUT_MODE_BITMAP = 2;

    private HeifWriter() {
    }

    public void start() {
        throw new IllegalStateException("not built");
    }

    public void addBitmap(Bitmap bitmap) {
        throw new IllegalStateException("not built");
    }

    public void stop(long timeoutMs) {
        throw new IllegalStateException("not built");
    }

    @Override
    public void close() {
    }

    public static final class Builder {
        public Builder(String path, int width, int height, int inputMode) {
        }

        public Builder setQuality(int quality) {
            return this;
        }

        public HeifWriter build() throws IOException {
            throw new IOException("no HEVC encoder on this device");
        }
    }
}
