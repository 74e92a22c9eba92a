/*
 * Keeps one process-wide cache of thumbnails. On disk it uses a DiskLruCache under
 * cacheDir/localThumbnails, capped at 300 MiB with one file per key. In memory it holds two maps
 * that hand bitmaps and extras to a single later reader. setCacheDir must run before the first
 * getInstance, because the constructor reads cacheDir only once. If the directory is empty or
 * opening fails, diskCache stays null and the disk methods return null or false. Both memory maps
 * are cleared on the main thread 30 seconds after the latest put to either of them.
 */
package com.elmeza.image.thumb;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.utils.FileUtil;
import com.elmeza.image.utils.IOUtil;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbnailCache {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ThumbnailCache";
    /**
     * DiskLruCache discards the stored entries when this value differs from the one recorded in
     * its journal.
     */
    private static final int APP_VERSION = 1;
    /**
     * One file per entry, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes; beyond that DiskLruCache evicts the least recently
     * used entries.
     */
    private static final long MAX_DISK_SIZE = 300 * 1024 * 1024L;
    private static String cacheDir;
    private static final String DIR_NAME = "localThumbnails";
    private DiskLruCache diskCache;
    private final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> extrasCache = new ConcurrentHashMap<>();
    private static final long CLEAN_DELAY_MS = 30_000L; // 30 秒
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can find and replace the pending clean.
     */
    private final Runnable cleanRunnable = this::cleanMemory;

    static {
        ReportUtil.addClassCallTime(270379937);
    }

    /**
     * An IOException from open is swallowed and leaves diskCache null for the life of the
     * singleton.
     */
    private ThumbnailCache() {
        if (!TextUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir, DIR_NAME);
            try {
                diskCache = DiskLruCache.open(dir, APP_VERSION, VALUE_COUNT, MAX_DISK_SIZE);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 单例模式
     */
    public static ThumbnailCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ThumbnailCache) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // The holder class is initialised on the first call here, and JVM class initialisation
        // makes that creation happen only once.
        return InstanceHolder.instance;
    }

    /**
     * 缓存图片格式
     */
    private Bitmap.CompressFormat getCompressFormat(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Bitmap.CompressFormat) surgeon.surgeon$dispatch("13", new Object[]{this, bitmap});
        }
        // JPEG is returned for every bitmap, so any alpha channel is dropped in the cached file.
        return Bitmap.CompressFormat.JPEG;
    }

    public static void setCacheDir(String dir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{dir});
            return;
        }
        // Has no effect on disk location once the singleton exists.
        cacheDir = dir;
    }

    /**
     * Runs on the main looper via handler and empties both maps at once.
     */
    private void cleanMemory() {
        int cleanSize = bitmapCache.size();
        if (cleanSize > 0) {
            bitmapCache.clear();
        }
        if (extrasCache.size() > 0) {
            extrasCache.clear();
        }
    }

    /**
     * 写入缓存
     */
    private void writeBitmap(@Nullable Bitmap bitmap, File file) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bitmap, file});
            return;
        }
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes at quality 90. A false from compress becomes an IOException, so saveBitmap
            // aborts the edit instead of committing a partial file.
            if (!bitmap.compress(getCompressFormat(bitmap), 90, fos)) {
                throw new IOException("Failed to compress bitmap into JPEG");
            }
        } finally {
            IOUtil.closeQuietly(fos);
        }
    }

    /**
     * After close, diskCache is null, so later getFile and saveBitmap calls return null or false,
     * since nothing here reopens it.
     */
    public synchronized void close() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        try {
            if (diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * 移除该缓存
     */
    public synchronized void remove(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, key});
            return;
        }
        try {
            if (diskCache != null) {
                diskCache.remove(key);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * 从本地缓存获取路径
     */
    @Nullable
    public File getFile(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (File) surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        if (diskCache == null) {
            return null;
        }
        try {
            // DiskLruCache.get returns null for keys with no committed entry, and any error here
            // also yields null.
            DiskLruCache.Value value = diskCache.get(key);
            if (value == null) {
                return null;
            }
            return value.getFile(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Removes as it reads, so a second take for the same key returns null.
     */
    public Bitmap takeBitmap(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Bitmap) surgeon.surgeon$dispatch("10", new Object[]{this, key});
        }
        return bitmapCache.remove(key);
    }

    public Map<String, Object> takeExtras(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Map<String, Object>) surgeon.surgeon$dispatch("12", new Object[]{this, key});
        }
        return extrasCache.remove(key);
    }

    public boolean saveBitmap(String key, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, key, bitmap})).booleanValue();
        }
        if (bitmap == null || diskCache == null) {
            return false;
        }
        try {
            // edit returns null while another edit on the same key is open, and this is reported
            // as a failed save.
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (editor == null) {
                return false;
            }
            try {
                writeBitmap(bitmap, editor.getFile(0));
                editor.commit();
            } finally {
                // If writeBitmap throws, this aborts the edit and discards the partial file; after
                // a successful commit it does nothing.
                editor.abortUnlessCommitted();
            }
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Follows the same edit, commit and abort steps as saveBitmap, but catches only IOException,
     * so other exceptions reach the caller.
     */
    public boolean saveBytes(String string, byte[] bytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, string, bytes})).booleanValue();
        }
        if (bytes == null || diskCache == null) {
            return false;
        }
        try {
            DiskLruCache.Editor editor = diskCache.edit(string);
            if (editor == null) {
                return false;
            }
            try {
                FileUtil.writeBytes(editor.getFile(0), bytes);
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
            return true;
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Each put restarts the 30-second timer. A put at 0 s and another at 20 s clear both maps at
     * 50 s.
     */
    public void cacheBitmap(@NonNull String key, Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, bitmap});
            return;
        }
        bitmapCache.put(key, bitmap);
        handler.removeCallbacks(cleanRunnable);
        handler.postDelayed(cleanRunnable, CLEAN_DELAY_MS);
    }

    public void cacheExtras(@NonNull String key, @NonNull Map<String, Object> extras) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, key, extras});
            return;
        }
        extrasCache.put(key, extras);
        handler.removeCallbacks(cleanRunnable);
        handler.postDelayed(cleanRunnable, CLEAN_DELAY_MS);
    }

    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(323570019);
        }

        private static final ThumbnailCache instance = new ThumbnailCache();
    }
}
