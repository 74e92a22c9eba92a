/*
 * Turns images into cached JPEG thumbnails and supplies the shared pieces for thumbnail work: a
 * lazily built background pool, size and rotation readers, and the cache path scheme. In
 * sampleImage, readImageOptions gets the bounds and rotation, calculateSampleSize picks an
 * inSampleSize, and the decoded bitmap is optionally center-cropped through Glide by resizeBitmap.
 * The result is then written by saveBitmapAsJpeg to the file from getThumbnailFile, and
 * copyExifAttributes copies selected tags onto it. The cache file name depends only on the source
 * path and requested size, so the same request maps to the same file.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.io.IOUtils;
import com.ucweb.common.util.string.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Helps us process images.
 */
public class ImageHelper {
    /**
     * When this holds an object that supports a method's index string, that method passes its
     * whole call to it and returns at once, skipping the body below.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ImageHelper";
    // 所有的图片快压后的数据,都放在这个地方.
    private static final String CACHE_DIR_NAME = "mediaThumbnails";
    /**
     * Built on the first execute call and reused afterwards.
     */
    private static ExecutorService executor = null;

    static {
        ReportUtil.addClassCallTime(1615948521);
    }

    /**
     * compress a bitmap into JPEG and store into file which will be created
     * if it doesn't exist.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, File file) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{bitmap, file});
            return;
        }
        // A null bitmap returns without creating a file or directory.
        if (bitmap == null) {
            return;
        }
        FileOutputStream stream = null;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                FileUtils.makeDirs(parentFile.getAbsolutePath());
            }
            FileUtils.createFile(file);
            stream = new FileOutputStream(file);
            // Quality 80 of 100; on failure the stream is still closed in finally, and the file
            // created above is left on disk.
            boolean res = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            if (!res) {
                throw new IOException("Failed to compress bitmap into JPEG");
            }
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /*
     * 按图片宽高比例与长边长度计算解码采样率
     */
    private static int calculateSampleSize(int w, int h) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{w, h});
        }
        // Works out a decode sample factor from the long and short side. The order of w and h does
        // not change the result, since only their max and min are used. Odd values are first
        // rounded up to even, so 1281 counts as 1282.
        int sample = 1;
        //缩放规则
        if (w % 2 == 1) {
            w += 1;
        }
        if (h % 2 == 1) {
            h += 1;
        }
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        //原图比例
        float scale = ((float) min) / max;
        int base;

        //当图片的宽高比例在16:9与1:1之间时
        if ((scale <= 1 && scale > 0.5625)) {
            // For ratios above 9:16: 1000x1000 gives 1, 4000x3000 gives 2, 6000x4000 gives 4, and
            // 12800x9600 falls to the last case, giving 12800/1280 = 10; BitmapFactory rounds
            // inSampleSize down to a power of two, so 10 decodes at 1/8.
            if (max < 1664) {
                base = 1280;
                sample = 1;
            } else if (max < 4990) {
                base = 1280;
                sample = 2;
            } else if (max > 4990 && max < 10240) {
                base = 1280;
                sample = 4;
            } else {
                base = 1280;
                sample = max / base;
                sample = sample == 0 ? 1 : sample;
            }
        } else if (scale <= 0.5625 && scale > 0.5) { //当图片的宽高比例在16:9与2:1之间时
            // 1920x1080 has scale exactly 0.5625, so it lands here and gets 1920/1280 = 1.
            base = 1280;
            sample = max / base;
            sample = sample == 0 ? 1 : sample;
        } else { //当图片的宽高比例超过2:1时
            base = 1280;
            // max / (base / scale) reduces to min / 1280, so this takes the short side: 4000x1500
            // gives ceil(1500/1280) = 2, and 6000x1000 gives 1.
            sample = (int) Math.ceil(max / (base / (double) scale));
        }

        return sample;
    }

    /**
     * Copies only the listed tags that are present in the source; an IOException is logged and not
     * rethrown, so the thumbnail is kept without them.
     */
    private static void copyExifAttributes(File source, File dest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{source, dest});
            return;
        }
        try {
            ExifInterface in = new ExifInterface(source.getAbsolutePath());
            ExifInterface out = new ExifInterface(dest.getAbsolutePath());

            // The orientation tag is carried over because BitmapFactory ignores EXIF rotation, so
            // the thumbnail pixels keep the source's stored orientation.
            List<String> attributesToPreserve = Arrays.asList(
                    ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_EXPOSURE_TIME,
                    ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
                    ExifInterface.TAG_GPS_ALTITUDE,
                    ExifInterface.TAG_GPS_ALTITUDE_REF,
                    ExifInterface.TAG_FOCAL_LENGTH,
                    ExifInterface.TAG_GPS_DATESTAMP,
                    ExifInterface.TAG_WHITE_BALANCE,
                    ExifInterface.TAG_GPS_PROCESSING_METHOD,
                    ExifInterface.TAG_GPS_TIMESTAMP,
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_FLASH,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_ORIENTATION
            );

            for (String name : attributesToPreserve) {
                String value = in.getAttribute(name);
                if (value != null) {
                    out.setAttribute(name, value);
                }
            }
            // Writes the tags back into the destination JPEG file.
            out.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "Failed to preserve Exif information", e);
        }
    }

    /**
     * Fixed-size pool: half the CPU cores, clamped to 1..3, so 8 cores give 3 and 2 cores give 1.
     */
    private static ExecutorService createExecutor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ExecutorService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // 线程数取核数的一半,限制在1到3之间
        int num = Math.min(Math.max(SystemUtil.getCpuCoreCount() / 2, 1), 3);
        // The queue is unbounded, so tasks queue rather than being rejected while all threads are
        // busy.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                num,
                num,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                runnable -> newSampleThread(runnable)
        );
        // Idle threads, core ones included, end after 30 seconds, and new ones are started when
        // work arrives.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /*
     * 针对图片采样尺寸调用glide能力进行更准确的采样
     * */
    public static Bitmap resizeBitmap(Context context, Bitmap original, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{context, original, width, height});
        }
        try {
            // Re-encodes the bitmap as JPEG at quality 100 into memory so Glide can decode it from
            // bytes.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            original.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            bos.close();
            // Center-crops to exactly width x height with both caches off, so each call decodes
            // fresh.
            BaseRequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .override(width, height);
            FutureTarget future = Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(data)
                    .submit();
            // Blocks the calling thread until Glide finishes; any failure returns null.
            return (Bitmap) future.get();
        } catch (InterruptedException | ExecutionException | IOException e) {
            new StringBuilder("glide cropSize error: ").append(e.getMessage());
            return null;
        }
    }

    /**
     * Holds raw pixel size and EXIF rotation; the display getters swap width and height for
     * quarter turns, so 4000x3000 at 90 degrees shows as 3000 wide and 4000 high.
     */
    public static final class ImageOptions {
        private static transient ISurgeon $surgeonFlag;

        private final int width;
        private final int height;
        private final int degrees;

        static {
            ReportUtil.addClassCallTime(690512089);
        }

        ImageOptions(int width, int height, int degrees) {
            this.width = width;
            this.height = height;
            this.degrees = degrees;
        }

        int getDegrees() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return degrees;
        }

        /**
         * returns display height, i.e. a height that a user perceives an image in
         */
        public int getDisplayHeight() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return isRotated() ? width : height;
        }

        /**
         * returns display width
         */
        public int getDisplayWidth() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return isRotated() ? height : width;
        }

        boolean isRotated() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            // Only 90 and 270 swap sides; 180 counts as a rotation in hasRotation but not here.
            return degrees == 90 || degrees == 270;
        }

        public boolean hasRotation() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return degrees != 0;
        }

        @NonNull
        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return "ImageOptions{" +
                    "width=" + width +
                    ", height=" + height +
                    ", degrees=" + degrees +
                    '}';
        }
    }

    /**
     * Rotation falls back to 0 when EXIF cannot be read; size comes from a bounds-only decode that
     * allocates no pixels.
     */
    private static ImageOptions readImageOptions(String file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ImageOptions) surgeon.surgeon$dispatch("5", new Object[]{file});
        }
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(file);
            degrees = exif.getRotationDegrees();
        } catch (IOException e) {
            Log.e("ImageCrop", "Failed to read a file " + file, e);
            degrees = 0;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If the file cannot be decoded, outWidth and outHeight are left at BitmapFactory's error
        // value.
        BitmapFactory.decodeFile(file, options);

        return new ImageOptions(options.outWidth, options.outHeight, degrees);
    }

    public static void execute(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{runnable});
            return;
        }
        // Creates the pool on first use.
        if (executor == null) {
            executor = createExecutor();
        }
        executor.execute(runnable);
    }

    private static Thread newSampleThread(Runnable runnable) {
        return new Thread(runnable, "filemanager-image-sample");
    }

    /**
     * MD5 of "path-width-height", e.g. "/a.jpg-200-200", so each size of one source gets its own
     * key.
     */
    public static String buildCacheKey(String imagePath, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{imagePath, width, height});
        }
        return Md5Utils.md5(imagePath + "-" + width + "-" + height);
    }

    public static File getThumbnailFile(Context context, String imagePath, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (File) surgeon.surgeon$dispatch("8", new Object[]{context, imagePath, width, height});
        }
        // Files sit under the app cache in mediaThumbnails, named by the hex key with no
        // extension.
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        return new File(cacheDir, buildCacheKey(imagePath, width, height));
    }
    /**
     * 从Exif读取宽高和旋转角度,Exif中没有宽高时只解码图片边界获取.
     * */
    public static ImageOptions decodeImageOptions(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (ImageOptions) surgeon.surgeon$dispatch("11", new Object[]{path});
        }
        // Width and height start at -1 and orientation at 0, which is what is returned if EXIF
        // reading throws before they are set.
        int orientation = 0;
        int width = -1;
        int height = -1;
        try {
            ExifInterface tag = new ExifInterface(path);
            width = tag.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
            height = tag.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
            // Flipped and transposed orientations are mapped to their rotation only; the mirroring
            // is dropped.
            switch (tag.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }
            // Exif中没有宽高时解码图片边界.
            if (width <= 0 || height <= 0) {
                // This path returns bounds from a bounds-only decode with the EXIF orientation.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int h = options.outHeight;
                int w = options.outWidth;
                return new ImageOptions(w, h, orientation);
            }
        } catch (Exception ex) {
            // 读取失败时使用已读到的值
        }
        // Reached when EXIF gave both sides above zero, or after an exception with whatever values
        // were read.
        return new ImageOptions(width, height, orientation);
    }

    /**
     * 采样压缩图片,生成的缩略图保存到缓存目录并返回其路径
     */
    public static String sampleImage(Context context, String path, int destWidth, int destHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{context, path, destWidth, destHeight});
        }
        long t = SystemClock.uptimeMillis();
        File file = new File(path);
        // A missing file, a failed decode or a failed resize each throw; a failure to write the
        // thumbnail returns "" instead.
        if (!file.exists()) {
            throw new Exception("file is not exists!");
        }
        ImageOptions imageOptions = readImageOptions(path);
        BitmapFactory.Options outOptions = new BitmapFactory.Options();
        // Decodes the whole image at reduced resolution in one pass.
        outOptions.inSampleSize = calculateSampleSize(imageOptions.getDisplayWidth(), imageOptions.getDisplayHeight());
        Bitmap out = BitmapFactory.decodeFile(path, outOptions);
        if (out == null) {
            throw new Exception("sampleSize failed!");
        }
        // With either size zero or below, the sampled bitmap is saved as is, while the cache key
        // still includes those values.
        if (destWidth > 0 && destHeight > 0) {
            Bitmap created = resizeBitmap(context, out, destWidth, destHeight);
            out.recycle();
            out = created;
        }
        // Null here means resizeBitmap failed; the sampled bitmap is already recycled.
        if (out == null) {
            throw new Exception("compress size failed!");
        }
        new StringBuilder("sampleImage, createBitmap: ")
                .append(path)
                .append(", cost= ")
                .append(SystemClock.uptimeMillis() - t);
        File targetFile;
        try {
            // An existing file at this path is overwritten.
            targetFile = getThumbnailFile(context, path, destWidth, destHeight);
            ImageHelper.saveBitmapAsJpeg(out, targetFile);
            copyExifAttributes(file, targetFile);
        } catch (IOException e) {
            Log.e(TAG, "Failed to create a file ", e);
            return "";
        } finally {
            // Runs on the success path and the IOException path, after the bitmap is written or
            // the write fails.
            out.recycle();
        }
        return targetFile.getAbsolutePath();
    }
}
