package com.alrivik.feature.share.snapshot;

import android.graphics.Bitmap;

import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The pictures that a share hands to the share panel, saved as files in the share directory. */
public final class ShareSnapshot {
    private ShareSnapshot() {
    }

    /** The directory the share pictures are saved in (in the app's cache). */
    public static String getSnapshotDir() {
        File dir = new File(ContextManager.getContext().getCacheDir(), "share_snapshot");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Saves the picture as a PNG file of its own in the share directory and gives its path; null when
     * there is no picture or it can't be written. With recycle the bitmap is freed once saved.
     */
    public static String saveBitmapToFile(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getSnapshotDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
