/*
 * Keeps an in-memory map from SKey to LocalSource and writes encoded bitmaps into a Cache folder
 * under the root directory. put and get lock on the instance, while saving and directory work do
 * not. saveJpeg and savePng make sure the folder exists, pick a fresh id-named path and hand the
 * bitmap to the injected codec, returning the saved absolute path or null. SkiaImageCodec is a
 * codec built on BitmapFactory and Bitmap.compress.
 */
package com.bririlin.qieditor.source.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.utils.IDUtils;
import com.bririlin.qieditor.utils.QIShould;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

public class QISourceCache {

    /**
     * Insertion-ordered; putting an existing key replaces its value but keeps its original
     * position.
     */
    private final LinkedHashMap<SKey, LocalSource> entries = new LinkedHashMap<>();
    private final IImageCodec codec;
    private final String cacheDir;

    /**
     * Each method catches exceptions and returns a fallback instead of throwing: null, a zero size
     * or null.
     */
    public static class SkiaImageCodec implements IImageCodec {

        @Override
        public Bitmap decode(String path, Bitmap.Config config) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                // BitmapFactory returns null for a file it cannot decode, so callers must handle
                // null either way.
                return BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public int[] decodeBounds(String path) {
            int[] size = new int[2];
            size[0] = size[1] = 0;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header, so no pixel memory is allocated; on failure outWidth and
                // outHeight are set to -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                if (options.outWidth != -1 && options.outHeight != -1) {
                    size[0] = options.outWidth;
                    size[1] = options.outHeight;
                }
            } catch (Exception ignored) {
                // do nothing
            }
            // An unreadable or missing file yields {0, 0} rather than null, so callers test for
            // zero width.
            return size;
        }

        @Override
        public String compress(Bitmap bitmap, Bitmap.CompressFormat format, String path, int quality) {
            FileOutputStream fos = null;
            try {
                File file = new File(path);
                fos = new FileOutputStream(file);
                bitmap.compress(format, quality, fos);
                return file.getAbsolutePath();
            } catch (Exception e) {
                QIShould.logError("compress image error", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {

                    }
                }
            }
            return null;
        }
    }

    public QISourceCache(String rootDir, IImageCodec codec) {
        // The trailing slash lets newFilePath append an id directly; for example, root "r" gives
        // "r/Cache/".
        this.cacheDir = rootDir + "/Cache/";
        this.codec = codec;
    }

    private String newFilePath() {
        // The file name is the bare generated id, with no extension for either format.
        return cacheDir + IDUtils.generateId();
    }

    /**
     * Null keys or sources are dropped silently, so get never finds a null value stored by put.
     */
    public synchronized void put(SKey key, LocalSource source) {
        if (source == null || key == null)
            return;
        entries.put(key, source);
    }

    public void trimCache() {
    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public synchronized LocalSource get(SKey key) {
        return entries.get(key);
    }

    public String ensureCacheDir() {
        try {
            File dir = new File(cacheDir);
            // A missing path or a plain file of that name is first deleted, then mkdirs creates it
            // along with any parents; the path is returned whether or not mkdirs succeeds, and
            // null only comes from an exception.
            if (!dir.exists() || !dir.isDirectory()) {
                // 可能存在同名文件，需要删除
                dir.delete();
                dir.mkdirs();
            }
            return cacheDir;
        } catch (Exception e) {
            return null;
        }
    }

    public void deleteCacheDir() {
        try {
            File dir = new File(cacheDir);
            //noinspection ResultOfMethodCallIgnored
            dir.delete();
        } catch (Exception e) {
            QIShould.logError("", e);
        }
    }

    public String saveJpeg(Bitmap bitmap, int quality) {
        // Quality is handed straight to Bitmap.compress, which expects 0 to 100.
        ensureCacheDir();
        String path = newFilePath();
        return codec.compress(bitmap, Bitmap.CompressFormat.JPEG, path, quality);
    }

    public String savePng(Bitmap bitmap) {
        ensureCacheDir();
        String path = newFilePath();
        // PNG is lossless, so Bitmap.compress ignores the quality of 100 passed here.
        return codec.compress(bitmap, Bitmap.CompressFormat.PNG, path, 100);
    }

}
