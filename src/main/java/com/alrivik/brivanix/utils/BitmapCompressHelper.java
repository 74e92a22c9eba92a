/*
 * Decodes an image from a file path, optionally downsampling it so its longer side approaches a
 * maximum, then re-encodes it as JPEG bytes. compressFile and compressFileWithChecker pass the
 * path to decodeAndCompress with the shared FileDecode, which also applies the file's rotation.
 * decodeAndCompress runs the decoder twice, first for bounds only and then for pixels, reusing one
 * Options object so the sample size and any swapped dimensions carry through. An optional checker
 * decides whether the decoded bitmap is recycled after compression.
 */
package com.alrivik.brivanix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrivik.feature.picsearch.utils.PictureUtils;

import java.io.ByteArrayOutputStream;

public class BitmapCompressHelper {
    private static final String TAG = "bitmap_compress";

    public static class CompressResult {
        public static CompressResult create(int w, int h, String path, boolean result) {
            CompressResult result1 = new CompressResult();
            result1.width = w;
            result1.height = h;
            result1.path = path;
            result1.valid = result;
            return result1;
        }

        public static CompressResult fromBitmap(Bitmap b, String path, boolean result) {
            return create(b.getWidth(), b.getHeight(), path, result);
        }

        public int width;

        public int height;
        public boolean valid;
        public byte[] data;
        public String path;

        public boolean isEmpty() {
            // Empty only when neither a path nor byte data is set.
            return TextUtils.isEmpty(path) && data == null;
        }
    }

    public interface IBitmapChecker{

        boolean check(Bitmap b);
    }

    private static ByteDecode byteDecoder = new ByteDecode();
    private static FileDecode fileDecoder = new FileDecode();

    public static @NonNull CompressResult compressFile(String path, int maxSide, int quality) throws Exception {
        return compressFileWithChecker(path, maxSide, quality, null);
    }

    public static @NonNull CompressResult compressFileWithChecker(String path, int maxSide, int quality,
                                                                  IBitmapChecker checker) throws Exception {
        // An empty or null path returns a default result with valid false and no data, so
        // isEmpty() is true.
        if (TextUtils.isEmpty(path)){
            return new CompressResult();
        }
        return decodeAndCompress(path, fileDecoder, maxSide, quality, checker);
    }

    private static <T> CompressResult decodeAndCompress(@NonNull T param, @NonNull DecodeMethod<T> decode,
                                                       int maxSide, int quality, IBitmapChecker checker) throws Exception{
        CompressResult result = new CompressResult();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A maxSide of 0 skips the bounds pass, so the image decodes at full size.
        if (maxSide != 0){
            // Bounds-only pass to read the source size and pick a sample size
            options.inJustDecodeBounds = true;
            decode.decode(param, options);
            new StringBuilder().append(" compress bitmap input ").append(options.outWidth).append("*")
                    .append(options.outHeight);
            boolean landscape = options.outHeight < options.outWidth;
            if (Math.max(options.outWidth, options.outHeight) > maxSide){

                if (landscape){
                    // The target keeps the aspect ratio, e.g. 4000x3000 with maxSide 1000 gives
                    // resizeH = 3000*1000/4000 = 750, so calculateInSampleSize is asked for
                    // 1000x750.
                    int resizeH = options.outHeight * maxSide / options.outWidth;
                    options.inSampleSize = PictureUtils.calculateInSampleSize(options, maxSide, resizeH);
                } else {
                    int resizeW = options.outWidth * maxSide / options.outHeight;
                    options.inSampleSize = PictureUtils.calculateInSampleSize(options, resizeW, maxSide);
                }

            }
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = decode.decode(param, options);
        // A checker that accepts the bitmap keeps it alive, so it is not recycled
        boolean recycle = checker == null || !checker.check(bitmap);
        // After the pixel decode, options hold the sampled size, already swapped by FileDecode for
        // quarter turns.
        result.width = options.outWidth;
        result.height = options.outHeight;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            // A quality of 0 means the highest JPEG quality, 100.
            int compressQuality = quality == 0 ? 100 : quality;
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos);
            if (recycle) {
                bitmap.recycle();
            }
        }
        // If decoding returned null, data is an empty array rather than null.
        result.data = baos.toByteArray();
        baos.close();
        new StringBuilder().append(" compress bitmap output ").append(result.width).append("*")
                .append(result.height).append(" size=")
                .append(result.data != null ? (Object) Integer.valueOf(result.data.length) : "null");
        return result;
    }

    public static class ByteDecode implements DecodeMethod<byte[]>{

        @Override
        public Bitmap decode(@NonNull byte[] data, BitmapFactory.Options options) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        private ByteDecode() {}
    }

    public static class FileDecode implements DecodeMethod<String>{

        @Override
        public Bitmap decode(@NonNull String param, BitmapFactory.Options options) {
            // Rotation is read before decoding so the swap below applies to this same Options
            // object.
            int rotation = PictureUtils.getRotateDegree(param);
            Bitmap bitmap = BitmapFactory.decodeFile(param, options);
            if (rotation != 0){
                bitmap = PictureUtils.rotateBitmap(bitmap, rotation);
                // Only quarter turns exchange width and height; in the bounds pass this also makes
                // the landscape test use the rotated orientation.
                if (rotation == 90 || rotation == 270){
                    int h = options.outHeight;
                    options.outHeight = options.outWidth;
                    options.outWidth = h;
                }
            }
            return bitmap;
        }
    }

    private interface DecodeMethod<T>{
        Bitmap decode(@NonNull T param, BitmapFactory.Options options);
    }
}
