/*
 * Builds downsized working copies of a picture for the editor on background threads and reports
 * the outcome on the UI thread. compressImage and minCompressImage read the file's bounds, then
 * queue a CompressTask or a MinCompressTask. Pictures with a side above MAX_SIZE go to the single
 * BigFileCompressor thread, which runs them one after another, and all others go to the shared IO
 * pool. CompressTask decodes a bounded Bitmap, reduces it by a whole-number proxy scale, saves a
 * JPEG proxy and stores the EditorExtras in EditorCache under the source path. MinCompressTask
 * only writes a compressed copy when decoding changed the picture's size.
 */
package com.veltatix.engine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.data.EditorCache;
import com.veltatix.engine.core.data.NvSize;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 压缩工具
 */
public class CompressUtil {

    /**
     * This is the routing threshold for the big-file thread; it has the same value as
     * CompressPictureUtils.MAX_SIZE.
     */
    public static final int MAX_SIZE = 5000;
    /**
     * The small pair applies when a cacheDir is given, the large pair otherwise. Their product is
     * the pixel-count threshold, and the height alone is passed as the side limit to
     * fitSizeWithin.
     */
    private static final int SMALL_WIDTH = 540;
    private static final int SMALL_HEIGHT = 960;
    private static final int LARGE_WIDTH = 1080;
    private static final int LARGE_HEIGHT = 1920;
    private ExecutorService executor;
    private String cacheDir;
    /**
     * Each task copies this callback when it is created, so a later setCallback or release does
     * not change what queued or running tasks notify.
     */
    private OnCompressCallback callback;
    /**
     * This is created lazily, only when the first oversized picture is submitted.
     */
    private BigFileCompressor bigFileCompressor;

    public CompressUtil(String cacheDir) {
        this.cacheDir = cacheDir;
        executor = ThreadUtils.getIoPool();
    }

    /**
     * 确保 bigFileCompressor 实例化
     */
    private void ensureBigFileCompressor() {
        if (bigFileCompressor == null) {
            bigFileCompressor = new BigFileCompressor();
        }
    }

    /**
     * 读取并缩放图片，生成代理图，把Bitmap和缩放倍数设置到EditorExtras并放入缓存
     *
     * @param editorExtras editorExtras
     * @param cacheDir     cacheDir，空或一个路径
     * @return 是否成功得到Bitmap
     */
    private static boolean compressAndSetBitmap(EditorExtras editorExtras, String cacheDir) {
        String path = editorExtras.getFilePath();
        // Every call makes a fresh editId and overwrites any earlier one, so the paths chosen
        // below point into a new folder named after it.
        String editId = UUID.randomUUID().toString();
        editorExtras.setEditId(editId);
        int scale = 1;
        int mode = 1;
        int limitWidth = LARGE_WIDTH;
        int limitHeight = LARGE_HEIGHT;
        // mode 0 also makes the compressed file take the source's base name; mode 1 leaves that
        // name empty.
        if (!TextUtils.isEmpty(cacheDir)) {
            mode = 0;
            limitWidth = SMALL_WIDTH;
            limitHeight = SMALL_HEIGHT;
        }
        Bitmap bitmap;
        String compressPath = editorExtras.getCompressPath();
        if (!TextUtils.isEmpty(compressPath) && FileUtils.isFileExists(compressPath)) {
            //再次读取压缩图的尺寸，做缩放
            NvSize size = CompressPictureUtils.readImageSize(compressPath);
            int currentWidth = size.getWidth();
            int currentHeight = size.getHeight();
            // Example in mode 1 with a 3000x4000 compressed file: 12,000,000 exceeds 2,073,600,
            // and fitSizeWithin with 1920 gives 1440x1920. The integer divisions 3000/1440 and
            // 4000/1920 are both 2, so the scale is 2.
            if ((currentWidth * currentHeight) > (limitWidth * limitHeight)) {
                int maxSnc = limitHeight;
                CompressPictureUtils.fitSizeWithin(size, maxSnc);
                scale = Math.max(currentWidth / size.getWidth(), currentHeight / size.getHeight());
            }
            if (scale < 1) {
                scale = 1;
            }
            // The whole-number scale becomes the decoder's inSampleSize, and rotation is applied
            // in the same call.
            bitmap = CompressPictureUtils.decodeSampledBitmap(compressPath, scale);
        } else {
            NvSize proxySize = new NvSize();
            bitmap = CompressPictureUtils.decodeBitmapWithSize(path, proxySize);
            if (bitmap != null) {
                // The sizes differ after any sampling or scaling and after a 90 or 270 degree
                // rotation. Only the compressed path is chosen and stored here.
                if (proxySize.getWidth() != bitmap.getWidth() || proxySize.getHeight() != bitmap.getHeight()) {
                    String compressName = "";
                    ImageUtils.ImageType imageType = ImageUtils.getImageType(path);
                    String compressBaseDir = TextUtils.isEmpty(cacheDir)
                            ? editId : cacheDir + File.separator + editId;
                    if (mode == 0) {
                        compressName = FileUtils.getFileNameNoExtension(path);
                    }
                    long beginTime = System.currentTimeMillis();
                    // The boolean passed to PathUtils.getCompressPath is true only for PNG
                    // sources.
                    if (ImageUtils.ImageType.TYPE_PNG == imageType) {
                        compressPath = PathUtils.getCompressPath(compressBaseDir, compressName, true);
                    } else {
                        compressPath = PathUtils.getCompressPath(compressBaseDir, compressName, false);
                    }
                    Log.e("tell", "compressFile: cast = " + (System.currentTimeMillis() - beginTime));
                    editorExtras.setCompressPath(compressPath);
                }
                int currentWidth = bitmap.getWidth();
                int currentHeight = bitmap.getHeight();
                // This is the same whole-number scale calculation as above. Here it is applied
                // with a matrix, because this bitmap was decoded without that sample size.
                if ((currentWidth * currentHeight) > (limitWidth * limitHeight)) {
                    int maxSnc = limitHeight;
                    NvSize size = new NvSize(currentWidth, currentHeight);
                    CompressPictureUtils.fitSizeWithin(size, maxSnc);
                    scale = Math.max(currentWidth / size.getWidth(), currentHeight / size.getHeight());
                }
                // A scale of 2, for example, halves both sides; a scale of 1 keeps the bitmap as
                // decoded.
                if (scale > 1) {
                    Matrix matrix = new Matrix();
                    float sca = 1.0f / scale;
                    matrix.setScale(sca, sca);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } else if (scale < 1) {
                    scale = 1;
                }
            }

        }
        if (bitmap != null) {
            // The proxy goes into the editId folder under the compressed file's base name plus
            // "-proxy" and is always saved as JPEG. setProxyPath runs only when this call writes
            // the file.
            String proxyPath = PathUtils.getCompressPath(TextUtils.isEmpty(cacheDir)
                    ? editId : cacheDir + File.separator + editId, FileUtils.getFileNameNoExtension(compressPath) + "-proxy", false);
            if (!FileUtils.isFileExists(proxyPath)) {
                ImageUtils.save(bitmap, proxyPath, Bitmap.CompressFormat.JPEG);
                editorExtras.setProxyPath(proxyPath);
            }
        }
        if (bitmap == null) {
            return false;
        }
        // The source file path is the cache key, so later lookups by the original path find this
        // entry with its bitmap and proxy scale.
        editorExtras.setBitmap(bitmap);
        editorExtras.setProxyScale(scale);
        EditorCache.getInstance().putExtras(path, editorExtras);
        return true;

    }

    /**
     * 没有可用的压缩图时，把解码后的图片写入compressPath路径对应的文件，同时将Bitmap对象设置在EditorExtras
     *
     * @param editorExtras editorExtras
     * @param cacheDir     cacheDir，空或一个路径
     * @return 总是true
     */
    private static boolean compressFileInPlace(EditorExtras editorExtras, String cacheDir) {
        String path = editorExtras.getFilePath();
        // An existing editId is reused so that the output lands in the same folder as earlier
        // results.
        String dstBaseDir = editorExtras.getEditId();
        if (TextUtils.isEmpty(dstBaseDir)) {
            dstBaseDir = UUID.randomUUID().toString();
            editorExtras.setEditId(dstBaseDir);
        }
        String name = "";
        int mode = 1;
        if (!TextUtils.isEmpty(cacheDir)) {
            mode = 0;
        }
        Bitmap bitmap;
        String compressPath = editorExtras.getCompressPath();
        // When a compressed file already exists, nothing is decoded and no bitmap is set on
        // editorExtras.
        if (TextUtils.isEmpty(compressPath) || !FileUtils.isFileExists(compressPath)) {
            NvSize size = new NvSize();
            bitmap = CompressPictureUtils.decodeBitmapWithSize(path, size);
            // A picture decoded unchanged, meaning no sampling, no scaling and no quarter-turn
            // rotation, is not written, and its compressPath is left as it was.
            if (bitmap != null && (size.getWidth() != bitmap.getWidth() || size.getHeight() != bitmap.getHeight())) {
                ImageUtils.ImageType imageType = ImageUtils.getImageType(path);
                String compressBaseDir = TextUtils.isEmpty(cacheDir) ? dstBaseDir : cacheDir + File.separator + dstBaseDir;
                if (mode == 0) {
                    name = FileUtils.getFileNameNoExtension(path);
                }
                if (ImageUtils.ImageType.TYPE_PNG == imageType) {
                    compressPath = PathUtils.getCompressPath(compressBaseDir, name, true);
                    // PNG sources keep PNG encoding and all others are saved as JPEG.
                    // createOrExistsFile makes sure the JPEG target file exists before the save.
                    ImageUtils.save(bitmap, compressPath, Bitmap.CompressFormat.PNG);
                } else {
                    compressPath = PathUtils.getCompressPath(compressBaseDir, name, false);
                    FileUtils.createOrExistsFile(compressPath);
                    ImageUtils.save(bitmap, compressPath, Bitmap.CompressFormat.JPEG);
                }
                editorExtras.setCompressPath(compressPath);
                editorExtras.setBitmap(bitmap);
            }
        }
        return true;
    }

    /**
     * 压缩图片
     *
     * @param editorExtras editorExtras
     * @return 是否已提交压缩任务
     */
    public boolean compressImage(EditorExtras editorExtras) {
        if (editorExtras == null) {
            return false;
        }
        String path = editorExtras.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        editorExtras.getWidth();
        editorExtras.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds are only used for validation and routing. A width or height of zero or less
        // means the decoder could not read the file, so nothing is queued and false is returned.
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth <= 0 || outHeight <= 0) {
            return false;
        }
        // Oversized pictures share one dedicated thread, so at most one of them is processed there
        // at a time; smaller ones may run in parallel on the pool.
        if (outWidth > MAX_SIZE || outHeight > MAX_SIZE) {
            ensureBigFileCompressor();
            bigFileCompressor.post(new CompressTask(editorExtras, cacheDir, callback));
        } else if (executor != null) {
            executor.execute(new CompressTask(editorExtras, cacheDir, callback));
        }
        return true;
    }

    /**
     * 压缩图片
     *
     * @param editorExtras editorExtras
     * @return 是否已提交压缩任务
     */
    public boolean minCompressImage(EditorExtras editorExtras) {
        if (editorExtras == null) {
            return false;
        }
        String path = editorExtras.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        editorExtras.getWidth();
        editorExtras.getHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth <= 0 || outHeight <= 0) {
            return false;
        }
        if (outWidth > MAX_SIZE || outHeight > MAX_SIZE) {
            ensureBigFileCompressor();
            // The routing is the same as in compressImage; only the task type differs.
            bigFileCompressor.post(new MinCompressTask(editorExtras, cacheDir, callback));
        } else if (executor != null) {
            executor.execute(new MinCompressTask(editorExtras, cacheDir, callback));
        }
        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (bigFileCompressor != null) {
            // quitSafely lets messages that are already due finish before the looper stops, and
            // drops any scheduled for later.
            bigFileCompressor.quit();
        }
        if (executor != null) {
            executor = null;
        }
        // Tasks that are already queued keep their own callback reference, so they can still
        // report after this point.
        callback = null;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(OnCompressCallback callback) {
        this.callback = callback;
    }

    public interface OnCompressCallback {
        void onCompressFinish();

        void onCompressFailed();
    }

    public static class MinCompressTask implements Runnable {
        private EditorExtras editorExtras;
        private String cacheDir;
        private OnCompressCallback callback;

        public MinCompressTask(EditorExtras editorExtras, String cacheDir,
                               OnCompressCallback callback) {
            this.editorExtras = editorExtras;
            this.cacheDir = cacheDir;
            this.callback = callback;
        }

        @Override
        public void run() {
            long tcb = System.currentTimeMillis();
            // The task runs on the worker thread and posts its result, so the callback methods
            // always run on the UI thread.
            final boolean compressed = compressFileInPlace(editorExtras, cacheDir);
            new StringBuilder().append("compressFile all cast : ").append(System.currentTimeMillis() - tcb);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (compressed) {
                            callback.onCompressFinish();
                        } else {
                            callback.onCompressFailed();
                        }
                    }
                }
            });
        }
    }

    public static class CompressTask implements Runnable {
        private EditorExtras editorExtras;
        private String cacheDir;
        private OnCompressCallback callback;

        public CompressTask(EditorExtras editorExtras, String cacheDir,
                            OnCompressCallback callback) {
            this.editorExtras = editorExtras;
            this.cacheDir = cacheDir;
            this.callback = callback;
        }

        @Override
        public void run() {
            long tcb = System.currentTimeMillis();
            // The result is false only when no bitmap could be decoded; in that case
            // onCompressFailed is called.
            final boolean compressed = compressAndSetBitmap(editorExtras, cacheDir);
            new StringBuilder().append("compressFile all cast : ").append(System.currentTimeMillis() - tcb);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (compressed) {
                            callback.onCompressFinish();
                        } else {
                            callback.onCompressFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * 大图压缩，在单独的线程中执行
     */
    public static class BigFileCompressor {
        private Handler handler;
        private HandlerThread handlerThread;

        public BigFileCompressor() {
            startThread();
        }

        private void startThread() {
            // One looper thread executes posted runnables one at a time, in posting order.
            handlerThread = new HandlerThread("Big file thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        /**
         * @param runnable runnable
         */
        public void post(Runnable runnable) {
            if (handler != null) {
                handler.post(runnable);
            }
        }

        public void quit() {
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
            if (handler != null) {
                handler.removeCallbacks(null);
                // With handler set to null, any later post on this instance is silently skipped.
                handler = null;
            }
        }
    }

    /**
     * This is an alias of setCallback.
     */
    public void setOnCompressCallback(OnCompressCallback callback) {
        setCallback(callback);
    }
}
