/*
 * Decodes, scales, measures and saves Android bitmaps, and moves or copies the files behind them.
 * File loads read the image bounds first, pick a power-of-two sample size with
 * calculateInSampleSize, decode, then let scaleBitmapToBounds resize and fill in a missing side
 * from the aspect ratio. URL loads go through Glide with both caches off and a 10-second blocking
 * wait. loadBitmapWithSizeLimit decodes as RGB_565 with a coarse sample size, then shrinks the
 * result through scaleBitmapExact until its JPEG size fits. moveFile tries a rename, then an NIO
 * copy on API 26+, then a stream copy, each calling prepareFileForWrite first; the scaling helpers
 * recycle their input bitmap.
 */
package com.alrivik.feature.miniprogram.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.base.glide.GlideApp;
import com.bumptech.glide.RequestBuilder;
import com.bririlin.skbase.SKModule;
import com.ucweb.common.util.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BitmapHelper {


    /**
     * Measures the bitmap as JPEG bytes at quality 100, not as pixel memory, so alpha is dropped
     * and the figure depends on image content; returns 0 for null or when encoding throws.
     */
    public static int calculateBitmapByteSize(Bitmap bitmap) {
        int result = 0;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bt = bos.toByteArray();
                result = bt.length;
                bos.close();
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        return result;
    }

    /**
     * 计算加载位图的 inSampleSize 采样率，尽可能保持比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // 源图像的原始尺寸
        int height = options.outHeight;
        int width = options.outWidth;
        // Stays 1, meaning no subsampling, unless the source exceeds a requested side.
        int inSampleSize = 1;

        // With neither side requested there is nothing to fit, so the image is decoded at full
        // size.
        if (reqWidth <= 0 && reqHeight <= 0) {
            return inSampleSize;
        }

        // 如果源图像大于请求的尺寸
        if ((reqWidth > 0 && width > reqWidth) || (reqHeight > 0 && height > reqHeight)) {
            // Example: a 4000x3000 source with reqWidth 1000 and reqHeight 0 gives halfWidth 2000;
            // 2000/1 and 2000/2 are both at least 1000, so the size doubles to 4, then 2000/4 =
            // 500 stops the loop, and the decode comes out 1000 wide. A side of 0 or less is
            // ignored in the loop test.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算最大的 inSampleSize 值，该值为2的幂，
            // 并保持高度和宽度都比请求的尺寸大
            while ((reqWidth <= 0 || (halfWidth / inSampleSize) >= reqWidth)
                    && (reqHeight <= 0 || (halfHeight / inSampleSize) >= reqHeight)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Copies src to tar in 4 KB chunks, creating or truncating tar; any exception returns false
     * and can leave a partly written target; both streams are closed quietly in every case.
     */
    @SuppressWarnings("resource")
    public static boolean copyFile(String src, String tar) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(tar);
            byte[] buf = new byte[1024 * 4];
            int len;
            while ((len = fis.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Deletes an existing target so the later write or rename starts from nothing, or else creates
     * its missing parent directories; the results of delete and mkdirs are not checked, and only
     * thrown errors are logged.
     */
    private static void prepareFileForWrite(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            } else {
                // 如果父目录不存在，先创建父目录
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
        } catch (Throwable e) {
            Log.e("MiniProgram", Log.getStackTraceString(e));
        }
    }

    /**
     * 从文件加载位图并按所需尺寸缩放
     * @param filePath 文件路径
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 缩放后的位图
     */
    @Nullable
    public static Bitmap loadBitmapFromFile(@NonNull String filePath, int reqWidth, int reqHeight) {
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return null;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills outWidth, outHeight and outMimeType without allocating pixels,
            // so calculateInSampleSize can work on the real dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // 记录原始图片类型
            String mimeType = options.outMimeType;

            // 计算缩放比例
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // ARGB_8888 keeps an alpha channel, so transparency from PNG or WebP sources survives
            // the decode.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // 按采样率解码位图
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                // 设置透明度标志
                boolean isPurePng = mimeType != null &&
                        (mimeType.contains("png") || mimeType.contains("webp"));
                // Only PNG and WebP sources are flagged as having alpha; JPEG and other types are
                // marked opaque, which later makes saveBitmap pick JPEG for them unless the path
                // says otherwise.
                bitmap.setHasAlpha(isPurePng);
            }

            // 按锁定比例缩放到精确尺寸
            return scaleBitmapToBounds(bitmap, reqWidth, reqHeight);
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here; other runtime exceptions from decoding reach
            // the caller.
            Log.e("MiniProgram", "OOM when loading bitmap from file", e);
            return null;
        }
    }

    /**
     * 从URL加载位图并按所需尺寸缩放
     * @param context 上下文
     * @param imageUrl 图片URL
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 缩放后的位图
     */
    @Nullable
    public static Bitmap loadBitmapFromUrl(@NonNull Context context, @NonNull String imageUrl,
            int reqWidth, int reqHeight) {
        // A single given side is copied into the other so Glide gets a square override box; for
        // example reqWidth 300 with reqHeight 0 becomes a 300x300 override, and with neither side
        // given no override is applied.
        int targetWidth = reqWidth;
        int targetHeight = reqHeight;
        if (reqWidth > 0 && reqHeight > 0) {
        } else if (reqWidth > 0) {
            targetHeight = targetWidth;
        } else if (reqHeight > 0) {
            targetWidth = targetHeight;
        } else {
            targetHeight = targetWidth = 0;
        }

        try {
            // Memory and disk caches are both skipped, so every call fetches and decodes the image
            // again.
            RequestBuilder<Bitmap> glideBuilder = GlideApp.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // 如果指定了目标尺寸，则应用尺寸限制
            if (targetWidth > 0 && targetHeight > 0) {
                glideBuilder = glideBuilder.override(targetWidth, targetHeight);
            }

            // 获取加载好的位图
            Bitmap bitmap = glideBuilder.submit().get(10, TimeUnit.SECONDS);

            // 如果需要精确的尺寸处理（保持比例），还需要进一步处理
            if (bitmap != null && ((reqWidth > 0 && reqHeight <= 0) || (reqWidth <= 0 && reqHeight > 0))) {
                bitmap = scaleBitmapToBounds(bitmap, reqWidth, reqHeight);
            }

            return bitmap;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("MiniProgram", "Error loading image with Glide", e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e("MiniProgram", "OOM when loading bitmap from URL with Glide", e);
            return null;
        }
    }


    /**
     * Decodes the file twice from fresh streams because the bounds pass consumes the first stream;
     * any exception during decoding or the size check returns null.
     */
    public static Bitmap loadBitmapWithSizeLimit(String path, int maxsizeKB) {
        Bitmap result = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, option);
            // Pixel count picks the sample size: above 64M pixels it is 8, above 16M it is 4,
            // above 4M it is 2. Example: 3000x2000 is 6,000,000 pixels, over 4,194,304, so the
            // image decodes at 1500x1000.
            int size = option.outWidth * option.outHeight;
            if (size > 64 * 1024 * 1024) {
                option.inSampleSize = 8;
            } else if (size > 16 * 1024 * 1024) {
                option.inSampleSize = 4;
            } else if (size > 1024 * 1024 * 4) {
                option.inSampleSize = 2;
            }
            option.inDither = true;
            // RGB_565 for fewer memory.
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            option.inJustDecodeBounds = false;
            // The bounds stream is closed before being replaced; the finally block only closes the
            // stream that is current at that point.
            in.close();
            in = new BufferedInputStream(new FileInputStream(path));
            result = BitmapFactory.decodeStream(in, null, option);
            in.close();
        } catch (OutOfMemoryError e) {
            ExceptionHandler.processFatalException(e);
            return null;
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }

        try {

            // save memory, set a max size
            if (null != result) {
                // The limit is checked against the JPEG-encoded size in whole KB, with integer
                // division rounding down.
                int resultSize = calculateBitmapByteSize(result) / 1024;

                if (resultSize > maxsizeKB) {
                    // Encoded size roughly follows pixel count, so dividing each side by the
                    // square root of the ratio aims at the limit; for example 800 KB against a 200
                    // KB limit gives a ratio of 4, so both sides are halved.
                    double sizeScale = (double) resultSize / maxsizeKB;
                    result = scaleBitmapExact(result, result.getWidth() / Math.sqrt(sizeScale), result.getHeight() / Math.sqrt(sizeScale));
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            return null;
        }
        return result;
    }

    /**
     * 移动文件
     *
     * @param srcFile 源文件
     * @param dstFile 目标文件
     * @return 文件是否存储成功
     */
    public static boolean moveFile(@NonNull File srcFile, @NonNull File dstFile) {
        if (!srcFile.exists()) {
            Log.e("MiniProgram", "Source file does not exist");
            return false;
        }

        // 创建目标目录（如果不存在）
        prepareFileForWrite(dstFile);

        // 重命名源文件
        if (srcFile.renameTo(dstFile)) {
            return true;
        } else {
            Log.e("MiniProgram", "renameTo fail.");
        }

        // 如果低于API 26，使用流复制方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        } else {
            if (moveFileByNio(srcFile, dstFile)) {
                return true;
            } else {
                Log.e("MiniProgram", "moveFileToPublicFolderByNio fail.");
            }
        }

        boolean success = moveFileByStreamCopy(srcFile, dstFile);
        if (!success) {
            Log.e("MiniProgram", "moveFileToPublicFolder fail.");
        }
        return success;
    }

    /**
     * Copies in 8 KB chunks and deletes the source only after the whole copy has been flushed; if
     * that delete fails it still returns true, leaving both files. An IOException returns false
     * and may leave a partial destination.
     */
    private static boolean moveFileByStreamCopy(File srcFile, File dstFile) {
        if (!srcFile.exists()) {
            Log.e("MiniProgram", "Source file does not exist");
            return false;
        }

        // 创建目标目录（如果不存在）
        prepareFileForWrite(dstFile);

        FileInputStream in = null;
        FileOutputStream out = null;
        boolean success = false;

        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);

            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            success = true;
        } catch (IOException e) {
            Log.e("MiniProgram", Log.getStackTraceString(e));
        } finally {
            IOUtils.closeSafely(in);
            IOUtils.closeSafely(out);
        }

        // 复制成功后删除源文件
        if (success) {
            if (!srcFile.delete()) {
                Log.e("MiniProgram", "Failed to delete source file");
            }
        }

        return success;
    }

    /**
     * Copies with REPLACE_EXISTING and then deletes the source; a failed delete is logged but
     * still counts as success, while a failed copy returns false and keeps the source.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean moveFileByNio(@NonNull File srcFile, @NonNull File dstFile) {
        if (!srcFile.exists()) {
            Log.e("", "Source file does not exist");
            return false;
        }

        // 创建目标目录（如果不存在）
        prepareFileForWrite(dstFile);

        try {
            // 使用 NIO 的 Files.copy 方法复制文件
            Files.copy(
                    srcFile.toPath(),
                    dstFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
            );

            // 删除源文件
            if (!srcFile.delete()) {
                Log.e("MiniProgram", "copy success, delete file srcFile fail.");
            }

            return true;
        } catch (IOException e) {
            Log.e("MiniProgram", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 缩放位图到指定尺寸，只给出一边时保持比例
     *
     * @param bitmap    源位图
     * @param maxWidth  目标宽度
     * @param maxHeight 目标高度
     * @return 缩放后的位图
     */
    private static Bitmap scaleBitmapToBounds(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // These checks return the input unchanged when the requested sides already match, so
        // nothing is allocated or recycled.
        if (maxWidth <= 0 && maxHeight <= 0) {
            return bitmap;
        } else if (maxWidth > 0 && maxHeight > 0) {
            if (bitmap.getWidth() == maxWidth && bitmap.getHeight() == maxHeight) {
                return bitmap;
            }
        } else if (maxWidth > 0 && maxHeight <= 0) {
            if (bitmap.getWidth() == maxWidth) {
                return bitmap;
            }
        } else {
            if (bitmap.getHeight() == maxHeight) {
                return bitmap;
            }
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // The missing side follows the aspect ratio: a 400x300 bitmap with maxHeight 150 gets
        // maxWidth (int)(400 * 0.5) = 200.
        if (maxWidth <= 0) {
            maxWidth = (int)(originalWidth * ((float) maxHeight / originalHeight));
        } else if (maxHeight <= 0) {
            maxHeight = (int)(originalHeight * ((float) maxWidth / originalWidth));
        }

        // 创建缩放后的位图
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        // 释放原始位图以节省内存
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        return scaledBitmap;
    }

    /**
     * 保存位图到文件
     *
     * @param bitmap   要保存的位图，不能为null
     * @param savePath 保存路径
     * @param quality  图片质量 (0-100)
     * @return 是否保存成功
     */
    public static boolean saveBitmap(@NonNull Bitmap bitmap, String savePath, int quality) {
        // JPEG is the default, PNG is used when the bitmap has alpha, and the path's extension,
        // checked case-insensitively, overrides both: ".png" forces PNG at quality 100, and
        // ".webp" uses WEBP with the caller's quality. Any other extension keeps the alpha-based
        // choice, so a ".jpg" path can receive PNG data.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (bitmap.hasAlpha()) {
                format = Bitmap.CompressFormat.PNG;
            }

            String lowerCasePath = savePath.toLowerCase();
            // 如果指定了png格式，使用PNG压缩
            if (lowerCasePath.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
                // PNG不支持质量参数，使用最高质量
                quality = 100;
            } else if (lowerCasePath.endsWith(".webp")) {
                // 使用WEBP格式
                format = Bitmap.CompressFormat.WEBP;
            }
            // Returns whatever compress reports; the stream is closed in finally even on failure.
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Log.e("MiniProgram", "Error saving bitmap", e);
            return false;
        } finally  {
            IOUtils.closeSafely(out);
        }
    }

    /**
     * Scales through a matrix built from target-to-source ratios over the full source rectangle;
     * for example 1000x800 to 500x400 gives 0.5 on both axes. The source is recycled
     * unconditionally, so only the returned bitmap may be used afterwards.
     */
    private static Bitmap scaleBitmapExact(Bitmap originBitmap, double newWidth, double newHeight) {
        float initWidth = originBitmap.getWidth();
        float initHeight = originBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / initWidth, ((float) newHeight) / initHeight); //长和宽放大缩小的比例
        Bitmap resizeBmp = SKModule.getInstance().getBitmapHelper().createBitmap(originBitmap, 0, 0, (int) initWidth, (int) initHeight, matrix, true);
        originBitmap.recycle();
        return resizeBmp;
    }
}
