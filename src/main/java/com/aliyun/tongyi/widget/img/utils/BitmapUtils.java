/*
 * Decodes, downsamples, re-encodes and saves Android bitmaps. Both file decoders first read only
 * the image bounds and then pick an inSampleSize from the pixel area: decodeSampledFile and
 * decodeBitmapFileRgb565 call getPowerOfTwoSampleSize, which rounds the raw factor from
 * computeInSampleSize. decodeCompressedFile chains the RGB_565 decode with a JPEG round trip
 * through compressBitmap. calculateScale and getExifRotation stand alone, and saveJpeg and
 * saveToExternalStorage write bitmaps to files. Every method first offers its arguments to
 * $surgeonFlag and returns that result when the flag supports the method's key.
 */
package com.aliyun.tongyi.widget.img.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Read at the start of every method; when InstrumentAPI.support accepts it for that method's
     * key, the method returns surgeon$dispatch's result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    // Image size = width * height
    // Small size: size <= 12M
    // Middle size: 12M < size <= 100M
    // Large size: size > 100M
    private final static int SAMPLE_2_AREA_THRESHOLD = 102092420;

    /**
     * 4096 * 3072 = 12,582,912 pixels; images whose width times height is at or below this are
     * decoded without sampling by both file decoders.
     */
    public static final int MIN_SIZE = 4096 * 3072;           // 12M
    private final static String TAG = "BitmapUtils";

    static {
        ReportUtil.addClassCallTime(2079984333);
    }

    /**
     * Get scale, keeps multiple at 2 origin ratio, max width/height < 1664: 1 1664 <=
     * width/height <= 4990: 2 4990 < width/height <10240: 4 >=10240: width/height /1280
     *
     * @return scale, the caller must cope with zero exception
     */
    public static int calculateScale(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{width, height});
        }
        // scale should be an integer
        int scale = 1;

        // keep it even
        int even_width = width % 2 == 1 ? width + 1 : width;
        int even_height = height % 2 == 1 ? height + 1 : height;

        int max = Math.max(even_width, even_height);
        int min = Math.min(even_width, even_height);
        // ratio is the short side over the long side, so it is at most 1; if both sides are 0 it
        // is NaN, and if one side is 0 it is 0, and in either case the last branch yields 0.
        float ratio = (float) min / max;

        if (ratio <= 1.0f && ratio > (9.0 / 16.0)) {
            // Near-square images (ratio above 9/16) keep scale 1 below 1664 on the long side, get
            // 2 up to 4990, get 4 below 10240, and otherwise get long side / 1280; e.g. 4000x3000
            // gives 2 and 12000x9000 gives 12000 / 1280 = 9.
            if (max >= 1664) {
                if (max <= 4990) {
                    scale = 2;
                } else if (max > 4990 && max < 10240) {
                    scale = 4;
                } else {
                    scale = max / 1280;
                }
            }
        } else if (ratio <= (9.0 / 16.0) && ratio > 0.5) {
            // Ratios in (0.5, 9/16] use integer division of the long side by 1280, floored at 1;
            // e.g. 3000x1600 gives 2, and 1000x540 gives 0, which is raised to 1.
            scale = max / 1280;
            if (scale == 0) {
                scale = 1;
            }
        } else {
            // For ratios of 0.5 or less, max / (1280 / ratio) equals the short side / 1280,
            // rounded up; e.g. 10000x3000 gives ceil(2.34) = 3.
            scale = (int) Math.ceil(max / (1280.0 / ratio));
        }

        return scale;
    }

    /**
     * calculate inSampleSize
     */
    private static int computeInSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{options, minSideLength, maxNumOfPixels});
        }
        // Uses outWidth and outHeight, so options must already hold the results of a bounds-only
        // decode.
        double w = options.outWidth;
        double h = options.outHeight;

        // -1 means unconstrained
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        // lowerBound is the smallest factor that brings the area under maxNumOfPixels, e.g.
        // 8000x6000 with a budget of 2,073,600 gives ceil(sqrt(23.15)) = 5. upperBound is the
        // largest factor that keeps both sides at or above minSideLength, or 128 when that limit
        // is -1.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the two limits conflict, the area limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits at -1 the factor is 1, and with only the area limit it is lowerBound.
        // When a side limit is given, upperBound is returned, since at this point it is at least
        // lowerBound.
        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static int getExifRotation(String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{filePath});
        }
        int degree = 0;
        try {
            // Returns 90, 180 or 270 only for the three pure rotation orientations. A missing tag,
            // normal, flipped or transposed orientations, and an IOException while reading all
            // give 0.
            ExifInterface exifInterface = new ExifInterface(filePath);
            int rotate = exifInterface
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotate != -1) {
                switch (rotate) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 0;
                        break;
                }
            }
        } catch (IOException e) {
            degree = 0;
            e.getMessage();
        }
        return degree;

    }

    /**
     * 压缩位图文件
     *
     * @param quality 压缩质量: 0-100 之间
     */
    public static Bitmap compressBitmap(Bitmap source, int quality) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{source, quality});
        }
        ByteArrayOutputStream imgOutput = new ByteArrayOutputStream();
        // Encodes to JPEG in memory and decodes those bytes into a new Bitmap, so the result
        // carries the JPEG loss at this quality. A null source throws here, and
        // decodeCompressedFile relies on catching that.
        source.compress(Bitmap.CompressFormat.JPEG, quality, imgOutput);

        byte[] byteArray = imgOutput.toByteArray();

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * 32位位图文件
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth,
                                           int reqHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{pathName, reqWidth, reqHeight});
        }
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first decode only fills outWidth and outHeight. inJustDecodeBounds must be back to
        // false before the real decode, or decodeFile returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;

        // 原始大小在阈值之下无需采样直接返回
        if ((options.outWidth * options.outHeight) <= MIN_SIZE) {
            return BitmapFactory.decodeFile(pathName, options);
        }

        // The requested width times height becomes the pixel budget; e.g. 1080x1920 gives
        // 2,073,600, so an 8000x6000 source gets a raw factor of 5, rounded to inSampleSize 8.
        int reqSize = reqHeight * reqWidth;
        int sampleSize = getPowerOfTwoSampleSize(options, -1,
                reqSize);
        options.inSampleSize = sampleSize;
        Bitmap result = BitmapFactory.decodeFile(pathName, options);

        return result;
    }

    /**
     * 存储为JPEG文件格式
     */
    public static boolean saveJpeg(Bitmap bitmap, String filename) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{bitmap, filename});
        }
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }

        boolean result = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Uses a fixed JPEG quality of 90. The result becomes true once flush and close finish
            // without an IOException; this includes the FileNotFoundException from opening the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            result = true;
        } catch (IOException e) {
            e.getMessage();
        }

        return result;
    }

    public static int getPowerOfTwoSampleSize(BitmapFactory.Options options,
                                              int minSideLength, int maxNumOfPixels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{options, minSideLength, maxNumOfPixels});
        }

        int initialSize = computeInSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 are rounded up to the next power of two, so 3 becomes 4 and 5 becomes 8,
        // and values of 1 or less give 1. Larger factors are rounded up to a multiple of 8, so 9
        // and 16 both give 16, and 17 gives 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static Bitmap decodeBitmapFileRgb565(String path, int reqWidth,
                                                int reqHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{path, reqWidth, reqHeight});
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int originSize = options.outWidth * options.outHeight;
        // There are three area tiers. Up to MIN_SIZE the image decodes at full size, and up to
        // SAMPLE_2_AREA_THRESHOLD each side is halved. Beyond that, the factor comes from the
        // requested width times height, as in decodeSampledFile.
        if (originSize <= MIN_SIZE) {
            options.inSampleSize = 1;
        } else if (originSize <= SAMPLE_2_AREA_THRESHOLD) {
            // sample a half size
            options.inSampleSize = 2;
        } else {
            int reqSize = reqHeight * reqWidth;
            int sampleSize = getPowerOfTwoSampleSize(options, -1,
                    reqSize);
            options.inSampleSize = sampleSize;
        }
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888, so any
        // transparency is dropped.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean saveToExternalStorage(Bitmap bitmap, String filePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{bitmap, filePath});
        }
        // Returns false for a null bitmap, for unmounted external storage and for too little free
        // space.
        if (bitmap == null) {
            return false;
        }

        FileOutputStream out = null;
        try {
            // check availability of external storage
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return false;
            }

            // check free space of external storage
            File baseFile = Environment.getExternalStorageDirectory();
            // getByteCount is the uncompressed in-memory size, used here as the space estimate for
            // the PNG written below.
            if (baseFile.getFreeSpace() < bitmap.getByteCount()) {
                return false;
            }

            // create the folder if it doesn't exist
            File folderFile = new File(baseFile + filePath);
            // filePath is appended to the storage root with no separator, so it must begin with
            // one, e.g. "/Pictures/a.png". Missing parent folders are created first.
            folderFile.getParentFile().mkdirs();
            out = new FileOutputStream(baseFile.getPath() + filePath);
            // Returns compress's own success flag; PNG output is lossless and ignores the quality
            // value.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (FileNotFoundException e) {
            e.getMessage();
            return false;
        } finally {
            // Once the stream has been opened, it is closed on every exit path, including the
            // normal return from compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * 解码压缩文件
     */
    public static Bitmap decodeCompressedFile(String path, int reqWidth,
                                              int reqHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{path, reqWidth, reqHeight});
        }
        try {
            // If decoding returns null, compressBitmap throws. The catch turns that, like any
            // other exception, into a null result.
            Bitmap original = decodeBitmapFileRgb565(path, reqWidth, reqHeight);
            return compressBitmap(original, 90);
        } catch (Exception e) {
            return null;
        }
    }


}
