package com.ucweb.common.util.saf;

import android.os.Build;
import android.os.Environment;

/** The storage access framework: whether files outside the app's own must go through it. */
public final class SafUtils {
    private SafUtils() {
    }

    /** True from Android 11 on while the app may not manage all files: a directory can then not be picked freely. */
    public static boolean isSafMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    /** True from Android 10 on: files outside the app's own are reached through scoped storage. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** True from Android 11 on: another app's media files are deleted through the media store, not as files. */
    public static boolean isSafRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Deletes the media store entries (and their files) off the main thread; the callback hears, on
     * the main thread, whether every one went. An entry the app may not delete counts as not deleted.
     */
    public static void deleteUris(java.util.List<android.net.Uri> uris, android.webkit.ValueCallback<Boolean> callback) {
        com.ucweb.common.util.thread.ThreadManager.execute(() -> {
            boolean all = true;
            android.content.ContentResolver resolver = com.ucweb.common.util.ContextManager.getContext().getContentResolver();
            for (android.net.Uri uri : uris) {
                try {
                    all &= resolver.delete(uri, null, null) > 0;
                } catch (SecurityException e) {
                    all = false;
                }
            }
            boolean result = all;
            com.ucweb.common.util.thread.ThreadManager.runOnUiThread(() -> callback.onReceiveValue(result));
        });
    }
}
