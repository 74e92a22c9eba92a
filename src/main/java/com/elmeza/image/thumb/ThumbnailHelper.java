/*
 * Coordinates thumbnail loading for a Flutter method channel and for native callbacks, with
 * requests keyed by path, width and height in a shared concurrent map of pending tasks.
 * loadThumbnail and getThumbnail look up or create a task, start it, and on completion drop the
 * map entry, store the result in ThumbnailCache, and report back. The channel path caches the
 * bitmap and the callback path caches the info map. getThumbnailBitmap answers synchronously from
 * memory, then from a cached file, then by building a new thumbnail. Every entry point goes
 * through buildTaskKey, so calls only meet when path and size match exactly.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailHelper {
    private static final String LOG_TAG = "ThumbnailHelper";
    /**
     * An entry lives from task creation until the task reports loaded or canceled, or until cancel
     * removes it.
     */
    private static final Map<String, BaseThumbTask> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Returns the live map itself, so changes made through it affect which tasks are found as
     * pending here.
     */
    static Map getPendingTasks() {
        return pendingTasks;
    }

    public static void loadThumbnail(final Context context,
                                     final String path,
                                     final int fileType,
                                     final int width,
                                     final int height,
                                     final boolean cacheEnabled,
                                     final boolean useOrigin,
                                     final MethodChannel.Result result) {
        // The channel path accepts only 0 (image task) and 1 (video task); 2 is rejected here even
        // though createTask and getThumbnail handle it.
        if (fileType != 0 && fileType != 1) {
            result.error("argument_error", "fileType is not surport!", null);
            return;
        }
        final String key = buildTaskKey(path, width, height);
        // A request whose key is already pending reuses that task and calls load on it again with
        // its own callback instead of starting a second task.
        BaseThumbTask task = pendingTasks.get(key);
        if (task == null) {
            task = createTask(path, fileType, width, height, cacheEnabled, useOrigin);
            pendingTasks.put(key, task);
        }
        final BaseThumbTask loadTask = task;
        task.load(context, new BaseThumbTask.ThumbnailCallback() {
            @Override
            public void onLoaded(ThumbnailInfo info, String error) {
                // Removes by key alone, whatever task the key maps to at that moment.
                pendingTasks.remove(key);
                if (info != null) {
                    // Caching the bitmap under the task key lets getThumbnailBitmap answer later
                    // from memory; only the map from toMap crosses the channel.
                    ThumbnailCache.getInstance().cacheBitmap(buildTaskKey(path, width, height), info.bitmap);
                    result.success(info.toMap());
                } else {
                    result.error("load_error", error, null);
                }
            }

            @Override
            public void onCanceled(String reason) {
                // The two-argument remove drops the entry only if it still maps to this task, so a
                // newer task under the same key survives.
                pendingTasks.remove(key, loadTask);
                result.error("load_canceled", reason, null);
            }
        });
    }

    public static void getThumbnail(final Context context,
                                    final String path,
                                    final int fileType,
                                    final int width,
                                    final int height,
                                    final boolean cacheEnabled,
                                    final boolean useOrigin,
                                    final BaseThumbTask.ThumbnailCallback callback) {
        // Accepts 0, 1 and 2; a bad type is reported through onLoaded with null info, and a null
        // callback is tolerated here and in both handlers.
        if (fileType != 0 && fileType != 1 && fileType != 2) {
            if (callback != null) {
                callback.onLoaded(null, "invalid filetype");
            }
            return;
        }
        final String key = buildTaskKey(path, width, height);
        BaseThumbTask task = pendingTasks.get(key);
        if (task == null) {
            task = createTask(path, fileType, width, height, cacheEnabled, useOrigin);
            pendingTasks.put(key, task);
        }
        final BaseThumbTask loadTask = task;
        task.load(context, new BaseThumbTask.ThumbnailCallback() {
            @Override
            public void onLoaded(ThumbnailInfo info, String error) {
                new StringBuilder().append("[getThumbnail] onLoaded: ").append(path).append(",").append(width).append(",")
                        .append(height);

                pendingTasks.remove(key);
                if (info != null) {
                    // Only the info map is cached on this path, for getThumbnailInfoMap; the
                    // bitmap reaches the caller only through the info object.
                    ThumbnailCache.getInstance().cacheExtras(key, info.toMap());
                }

                if (callback != null) {
                    callback.onLoaded(info, error);
                }
            }

            @Override
            public void onCanceled(String reason) {
                new StringBuilder().append("[getThumbnail] onCanceled: ").append(path).append(",").append(width).append(",")
                        .append(height).append(",").append(reason);

                pendingTasks.remove(key, loadTask);
                if (callback != null) {
                    callback.onCanceled(reason);
                }
            }
        });
    }

    /**
     * Looks in memory under the task key, then decodes a file from ThumbnailCache found through
     * ThumbUtils.buildCacheKey, and only then builds a new thumbnail from the source, which must
     * exist or an Exception is thrown.
     */
    public static Bitmap getThumbnailBitmap(Context context, int fileType, String path, int width, int height) throws Exception {
        String key = buildTaskKey(path, width, height);
        Bitmap bitmap = ThumbnailCache.getInstance().takeBitmap(key);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = ThumbUtils.decodeBitmap(ThumbnailCache.getInstance().getFile(ThumbUtils.buildCacheKey(path, width, height)));
        if (bitmap != null) {
            new StringBuilder().append("[getThumbnailBitmap] from local, ").append(path).append(",").append(width).append(",")
                    .append(height);
            return bitmap;
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new Exception("file is not exists!");
        }
        Log.e(LOG_TAG, "[getThumbnailBitmap] from create!!! " + path);
        // fileType is not checked here; 1 builds a video thumbnail and every other value goes to
        // ImageHelper.
        return createThumbnail(context, fileType, path, width, height);
    }

    public static Map<String, Object> getThumbnailInfoMap(String path, int width, int height) {
        String key = buildTaskKey(path, width, height);
        return ThumbnailCache.getInstance().takeExtras(key);
    }

    public static void cancel(String path, int width, int height) {
        // The entry is removed before cancel, so the conditional remove in onCanceled has nothing
        // left to drop; with no pending task the call does nothing.
        BaseThumbTask task = pendingTasks.remove(buildTaskKey(path, width, height));
        if (task != null) {
            new StringBuilder().append("[cancel] ").append(path);
            task.cancel();
        }
    }

    public static void evictThumbnail(String path, int width, int height) {
        String key = buildTaskKey(path, width, height);
        // The bitmap returned by takeBitmap is discarded, and pending tasks are left untouched.
        ThumbnailCache.getInstance().takeBitmap(key);
    }

    /**
     * Type 1 gives a video task, 2 an extended image task, and any other value an image task;
     * cacheEnabled and useOrigin reach only the image task.
     */
    private static BaseThumbTask createTask(String path, int fileType, int width, int height, boolean cacheEnabled, boolean useOrigin) {
        if (fileType == 1) {
            return new ThumbVideoTask(path, width, height);
        } else if (fileType == 2) {
            return new ThumbExtendImageTask(path, width, height);
        } else {
            ThumbImageTask imageTask = new ThumbImageTask(path, width, height);
            imageTask.setCacheEnabled(cacheEnabled);
            imageTask.setUseOrigin(useOrigin);
            return imageTask;
        }
    }

    private static Bitmap createThumbnail(Context context, int fileType, String path, int width, int height) throws Exception {
        if (fileType == 1) {
            return ThumbVideoTask.createThumbnail(context, path, width, height);
        } else {
            return ImageHelper.createThumbnail(context, path, width, height, null);
        }
    }

    /**
     * For path "/sdcard/a.jpg", width 200 and height 100 the key is "/sdcard/a.jpg-200-100".
     */
    private static String buildTaskKey(String path, int width, int height) {
        return path + "-" + width + "-" + height;
    }
}
