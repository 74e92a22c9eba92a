/*
 * Decodes local PNG, GIF, BMP and WebP files, down-sampled toward a target size. decode strips the
 * file scheme from the value of g() and cuts the result at its last underscore. For a supported
 * extension it first reads only the image bounds through decodeBounds, then lets
 * calculateInSampleSize set inSampleSize on the caller's decoding options before the full decode.
 * Other extensions, a string without an underscore, and any decoding error all return null.
 */
package com.alrivik.base.weex.imageloader.uc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.util.Locale;

public class UcBaseImageDecoder implements ImageDecoder {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(359465093);
        ReportUtil.addClassCallTime(916055151);
    }

    /**
     * The flag is accepted but never stored or read.
     */
    public UcBaseImageDecoder(boolean unusedFlag) {
    }

    /**
     * Returns 1 when the source fits the target in both dimensions. Otherwise it returns the
     * smaller of the two rounded ratios, so the tighter side is not shrunk below its target.
     * Example: 4000x3000 toward 1000x1000 gives ratios 4 and 3, so 3.
     */
    private int calculateInSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(targetWidth), Integer.valueOf(targetHeight)})).intValue();
        }
        int sampleSize = 1;
        if (srcHeight > targetHeight || srcWidth > targetWidth) {
            int heightRatio = Math.round(((float) srcHeight) / ((float) targetHeight));
            int widthRatio = Math.round(((float) srcWidth) / ((float) targetWidth));
            if (heightRatio >= widthRatio) {
                heightRatio = widthRatio;
            }
            // A rounded ratio can reach 0; for example, width 300 against a target of 1000 rounds
            // 0.3 down to 0, and BitmapFactory treats values below 1 as 1.
            sampleSize = heightRatio;
        }
        return sampleSize;
    }

    private BitmapFactory.Options decodeBounds(String path) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (BitmapFactory.Options) iSurgeon.surgeon$dispatch("2", new Object[]{this, path});
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight get filled; no pixel memory is allocated, and decodeFile
        // returns null in this mode.
        options.inJustDecodeBounds = true;
        // If the file cannot be read, outWidth and outHeight are left at -1, so the sample size
        // falls back to 1 and the later full decode also yields null.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("3", new Object[]{this, imageDecodingInfo});
        } else if (imageDecodingInfo.g() == null) {
            return null;
        } else {
            try {
                // If the cropped string contains no '_', lastIndexOf returns -1 and substring
                // throws, which the catch below turns into null.
                String cropped = ImageDownloader.Scheme.FILE.crop(imageDecodingInfo.g());
                // the file path is everything before the last '_'
                String path = cropped.substring(0, cropped.lastIndexOf(95));
                // Lower-casing affects only the extension check; the path in its original case is
                // what gets decoded.
                String lowerPath = path.toLowerCase(Locale.getDefault());
                boolean isPng = lowerPath.endsWith(".png");
                Bitmap bitmap = null;
                // Any other extension, including JPEG, skips decoding and returns null.
                if (isPng || lowerPath.endsWith(".gif") || lowerPath.endsWith(".bmp") || lowerPath.endsWith(".webp")) {
                    BitmapFactory.Options boundsOptions = decodeBounds(path);
                    ImageSize targetSize = imageDecodingInfo.getTargetSize();
                    // The caller's decoding options are changed in place, so the computed sample
                    // size stays on that object after this call.
                    imageDecodingInfo.getDecodingOptions().inSampleSize = calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, targetSize.b(), targetSize.a());
                    bitmap = BitmapFactory.decodeFile(path, imageDecodingInfo.getDecodingOptions());
                }
                return bitmap;
            } catch (Throwable unused) {
                return null;
            }
        }
    }
}
