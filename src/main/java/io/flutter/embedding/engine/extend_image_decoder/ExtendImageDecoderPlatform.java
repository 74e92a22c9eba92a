/*
 * Decodes encoded image bytes with Android's own decoders and reports the result to a
 * FlutterEngine.ExtendImageDecoderResponser as a bitmap, a header or a negative error code. The
 * async entry point queues work on a shared thread pool. There, API 28 and later use ImageDecoder,
 * while older releases run the BitmapFactory-based synchronous path on the pool thread. Both paths
 * take width, height, native colour type and colour space from the decoded bitmap and check the
 * dimensions. They then branch on justDecodeBounds to choose which responser callbacks run and in
 * what order. Failures are logged and turned into onException calls rather than thrown.
 */
package io.flutter.embedding.engine.extend_image_decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExtendImageDecoderPlatform extends ExtendImageDecoder {
    private static final String TAG = "ExtendImageDecoderPlatform";

    static {
        ReportUtil.addClassCallTime(1098711397);
    }

    /**
     * The core size is 0 and the queue holds 100, so tasks queue behind a single worker until the
     * queue is full. Only then does the pool grow toward 8 threads. Once 8 threads are busy and
     * 100 tasks are waiting, execute throws RejectedExecutionException, which decodeImageAsync
     * reports as -107. Idle threads end after 5 seconds.
     */
    final static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 8, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));

    @Override
    public boolean isFallbackDecoder() { return true; }
    @Override
    public boolean supportAsync() { return true;}
    @Override
    public boolean supportSync() { return true;}

    @Override
    public boolean preferAsync() {
        return true;
    }

    @Override
    public boolean preferSync() { return false;}
    @Override
    public boolean preferIgnoreException() {
        return true;
    }

    @Override
    public void decodeImageAsync(@NonNull final ByteBuffer buffer,
                                 String path,
                                 final int requestFrameIndex,
                                 final int requestSampleSize,
                                 final int requestWidth,
                                 final int requestHeight,
                                 final int requestcolorTypeAlpha,
                                 final int requestcolorTypeOpaque,
                                 final int requestcolorSpace,
                                 @NonNull final FlutterEngine.ExtendImageDecoderResponser responser,
                                 final boolean justDecodeBounds
    ) {
        try {
            Runnable decodeRunnable = new Runnable() {
                @Override
                public void run() {
                    // ImageDecoder exists from API 28. Below that, the synchronous BitmapFactory
                    // path runs here, still off the caller's thread.
                    if (Build.VERSION.SDK_INT >= 28) {
                        ImageDecoder.Source source = ImageDecoder.createSource(buffer);
                        try {
                            Bitmap bitmap = null;
                            String details = "";
                            int error_code = 0;
                            int colorType = ExtendImageDecoderHeaderResponser.getNativeColorTypeDefault();
                            int colorSpace = FlutterJNI.nativeGetNativeColorSpaceForSRGB();
                            int width = -1;
                            int height = -1;
                            // The header listener runs before any pixels are decoded. Only
                            // wide-gamut sources get the requested target colour space, and the
                            // software allocator keeps the bitmap out of hardware memory.
                            bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
                                ColorSpace decodeColorSpace = info.getColorSpace();
                                if (decodeColorSpace != null && decodeColorSpace.isWideGamut()) {
                                    decoder.setTargetColorSpace(ExtendImageDecoder.WCGTranslateColorSpace(requestcolorSpace));
                                }

                                decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                                decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT);
                            });

                            if (bitmap != null) {
                                width = bitmap.getWidth();
                                height = bitmap.getHeight();

                                colorType = ExtendImageDecoderHeaderResponser.getNativeColorTypeFromBitmapConfig(bitmap.getConfig());
                                // The id of the bitmap's colour space is matched against Named
                                // ordinals, and any unmatched space is reported as sRGB.
                                colorSpace = ExtendImageDecoderHeaderResponser.getNativeColorSpaceFromBitmapConfig(bitmap.getColorSpace().getId());
                            }

                            // Width is checked first, so when both dimensions are bad only -104 is
                            // reported. If no bitmap came back, width stays -1 and the result is
                            // -104 with "width is error:-1".
                            if (width <= 0) {
                                details = "width is error:" + width;
                                error_code = -104;
                            } else if (height <= 0) {
                                details = "height is error:" + height;
                                error_code = -105;
                            }

                            // This path decodes the full pixels even for a bounds request. The
                            // bitmap is offered as cacheable before the header is sent, and the
                            // alpha type is always sent as 0.
                            if (justDecodeBounds) {
                                if (bitmap != null) {
                                    responser.onBitmapReady(bitmap, true, true);
                                }
                                if (error_code != 0) {
                                    responser.onException(error_code, details);
                                } else {
                                    responser.onHeaderReady(width, height, colorType, 0,  colorSpace);
                                }
                            } else {
                                if (error_code != 0) {
                                    responser.onException(error_code, details);
                                } else {
                                    responser.onBitmapReady(bitmap, true, false);
                                }
                            }
                        } catch (Throwable exception) {
                            Log.e(TAG, "Failed to decode image", exception);
                            String message = exception.toString();
                            // Any decode failure becomes -106 with the exception text.
                            // fallbackIfNeeded then pushes only the fallback results that
                            // onException left pending.
                            responser.onException(-106, message);
                            responser.fallbackIfNeeded(0);
                        }
                    } else {
                        decodeImageSync(buffer, path, requestFrameIndex, requestSampleSize, requestWidth, requestHeight, requestcolorTypeAlpha, requestcolorTypeOpaque, requestcolorSpace, responser, justDecodeBounds);
                    }
                }
            };
            threadPoolExecutor.execute(decodeRunnable);
        } catch (Throwable exception) {
            // This is reached when scheduling itself fails, for example when the full pool rejects
            // the task. The decode never ran, so the error is -107.
            Log.e(TAG, "Failed to decode image", exception);
            responser.onException(-107, exception.toString());
            responser.fallbackIfNeeded(0);
        }
    }


    /**
     * Decodes on the calling thread with BitmapFactory. It reads the file at path when path is
     * non-empty and otherwise reads the buffer through a stream. Unlike the ImageDecoder path,
     * justDecodeBounds is passed to the decoder, so a bounds request returns no bitmap and the
     * dimensions come from the options' out fields.
     */
    @Override
    public void decodeImageSync(@NonNull final ByteBuffer byteArray,
                                String path,
                                final int requestFrameIndex,
                                final int requestSampleSize,
                                final int requestWidth,
                                final int requestHeight,
                                final int requestcolorTypeAlpha,
                                final int requestcolorTypeOpaque,
                                final int requestcolorSpace,
                                @NonNull final FlutterEngine.ExtendImageDecoderResponser responser,
                                final boolean justDecodeBounds
    ) {
        Bitmap bitmap = null;
        String details = "";
        int error_code = 0;
        int colorType = ExtendImageDecoderHeaderResponser.getNativeColorTypeDefault();
        int colorSpace = FlutterJNI.nativeGetNativeColorSpaceForSRGB();
        int width = -1;
        int height = -1;
        int android_sdk_version = Build.VERSION.SDK_INT;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The preferred colour space and config are set only when something other than native
            // sRGB is requested. The config then comes from the alpha-capable colour type request.
            if (requestcolorSpace != FlutterJNI.nativeGetNativeColorSpaceForSRGB()) {
                options.inPreferredColorSpace = ExtendImageDecoder.WCGTranslateColorSpace(requestcolorSpace);
                options.inPreferredConfig = ExtendImageDecoder.WCGTranslateColorType(requestcolorTypeAlpha);
            }
            options.inJustDecodeBounds = justDecodeBounds;
            if (path != null && !path.isEmpty()) {
                bitmap = BitmapFactory.decodeFile(path, options);
            } else {
                InputStream inputStream = new FlutterEngine.ByteBufferBackedInputStream(byteArray);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            // A null bitmap means a bounds-only request or a failed decode. The out fields are
            // used instead; BitmapFactory sets outWidth to -1 on a decode error, which leads to
            // -101.
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                colorType = ExtendImageDecoderHeaderResponser.getNativeColorTypeFromBitmapConfig(bitmap.getConfig());
            } else {
                width = options.outWidth;
                height = options.outHeight;
                // outConfig exists from API 26. On earlier releases the ARGB_8888 default colour
                // type stays.
                if (android_sdk_version >= 26) {
                    colorType = ExtendImageDecoderHeaderResponser.getNativeColorTypeFromBitmapConfig(options.outConfig);
                }

            }
            if (width <= 0) {
                details = "width is error:" + width;
                error_code = -101;
            } else if (height <= 0) {
                details = "height is error:" + height;
                error_code = -102;
            }

        } catch (Throwable exception) {
            Log.e(TAG, "Failed to decode image", exception);
            details = exception.toString();
            // A thrown failure discards any bitmap, so only onException with -103 follows.
            error_code = -103;
            bitmap = null;
        }
        // Without a bitmap (bounds-only or failed), or below API 26, the colour space stays sRGB.
        if (bitmap != null && android_sdk_version >= 26) {
            colorSpace = ExtendImageDecoderHeaderResponser.getNativeColorSpaceFromBitmapConfig(bitmap.getColorSpace().getId());
        }
        // In bounds mode, a bitmap (if any) is handed over as cacheable before the header is sent.
        // Otherwise the bitmap is delivered only when both dimensions are positive.
        if (justDecodeBounds) {
            if (bitmap != null) {
                responser.onBitmapReady(bitmap, true, true);
            }
            if (error_code != 0) {
                responser.onException(error_code, details);
            } else {
                 responser.onHeaderReady(width, height, colorType, 0, colorSpace);
            }
        } else {
            if (error_code != 0) {
                responser.onException(error_code, details);
            } else {
                responser.onBitmapReady(bitmap, true, false);
            }
        }
    }
}
