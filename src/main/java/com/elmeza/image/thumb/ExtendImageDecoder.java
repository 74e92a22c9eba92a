/*
 * Adapts a Flutter engine image-decoder hook so that image requests whose header names a local
 * file are served from the thumbnail helper instead of raw image bytes. Both decode entry points
 * read the header buffer into text and cut out the JSON descriptor that follows the file scheme
 * marker. They pass its path, type and preferred size to ThumbnailHelper. The resulting bitmap's
 * size, color type and color space are reported through the engine's responder with onHeaderReady
 * and onBitmapReady, in an order that depends on justDecodeBounds. Every method first checks the
 * static surgeon hook and, when it supports that method's key, hands the whole call to it and
 * skips the local body.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.BassImageConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.extend_image_decoder.ExtendImageDecoderHeaderResponser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public class ExtendImageDecoder extends FlutterEngine.ExtendImageDecoder {
    /**
     * Hook consulted at the top of each method; when InstrumentAPI.support accepts it for the
     * method's key, the method's work is dispatched through it instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private final Context context;
    /**
     * Marker that must appear in the header text; everything from its position onward, with the
     * marker removed, is parsed as JSON.
     */
    public static final String FILE_SCHEME = "bass_file://";

    static {
        ReportUtil.addClassCallTime(1581781527);
    }

    /**
     * The context is kept for the thumbnail helper calls made by both decode methods.
     */
    public ExtendImageDecoder(Context context) {
        this.context = context;
    }

    /**
     * Requests a thumbnail through ThumbnailHelper.getThumbnail and answers the responder from its
     * callback; failures before the request, including JSON errors, are reported with onException
     * code -1. When the header lacks the file scheme, it returns without notifying the responder.
     */
    @Override
    public void decodeImageAsync(
            @NonNull ByteBuffer headerBytes,
            String uuid,
            int taskId,
            int userId,
            int targetWidth,
            int targetHeight,
            int cacheWidth,
            int cacheHeight,
            int colorDecodeType,
            @NonNull FlutterEngine.ExtendImageDecoderResponser response,
            boolean justDecodeBounds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, headerBytes, uuid, taskId, userId, targetWidth,
                    targetHeight, cacheWidth, cacheHeight, colorDecodeType, response, justDecodeBounds});
            return;
        }
        // Only colorDecodeType 1 asks for Display P3; the value goes into a static flag on
        // BassImageConfig before any thumbnail work starts.
        boolean needColorSpaceP3 = (colorDecodeType == 1);
        try {
            BassImageConfig.sRequestColorSpaceDisplayP3 = needColorSpaceP3;
            // The header carries the file scheme followed by a JSON descriptor
            String fullStr = readBufferToString(headerBytes);
            int idx = fullStr.indexOf(FILE_SCHEME);
            if (idx < 0) {
                return;
            }
            fullStr = fullStr.replaceAll(FILE_SCHEME, "");
            String headerBytesStr = fullStr.substring(idx);

            JSONObject jsonObject = new JSONObject(headerBytesStr);
            // Missing keys fall back to the opt defaults: an empty path, 0 for type and sizes,
            // disk cache on and origin decoding off.
            String filePath = jsonObject.optString("file_path");
            int fileType = jsonObject.optInt("file_type");
            int preferredWidth = jsonObject.optInt("preferred_width");
            int preferredHeight = jsonObject.optInt("preferred_height");
            boolean diskCacheEnabled = jsonObject.optBoolean("disk_cache", true);
            boolean bDecodeOrigin = jsonObject.optBoolean("use_origin", false);

            // Captured before the request, so the cost measured in the callbacks covers the full
            // thumbnail fetch.
            final long startTime = SystemClock.uptimeMillis();

            ThumbnailHelper.getThumbnail(context, filePath, fileType, preferredWidth, preferredHeight, diskCacheEnabled, bDecodeOrigin, new BaseThumbTask.ThumbnailCallback() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onLoaded(ThumbnailInfo thumbnailInfo, String errorMsg) {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "1")) {
                        callbackSurgeon.surgeon$dispatch("1", new Object[]{this, thumbnailInfo, errorMsg});
                        return;
                    }
                    // A null info or a null bitmap counts as a failure and goes to onException
                    // with -1 and the callback's message.
                    if (thumbnailInfo != null && thumbnailInfo.bitmap != null) {
                        Bitmap bitmap = thumbnailInfo.bitmap;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int colorType = ExtendImageDecoder.this.getNativeColorTypeFromConfig(bitmap.getConfig());
                        int colorSpace = 0;
                        // Any Throwable here, such as from platforms without Bitmap.getColorSpace,
                        // leaves colorSpace at 0 rather than failing the decode.
                        try {
                            android.graphics.ColorSpace cs = bitmap.getColorSpace();
                            colorSpace = cs != null ? ExtendImageDecoderHeaderResponser.getNativeColorSpaceFromBitmapConfig(cs.getId()) : 0;
                        } catch (Throwable t) {
                        }

                        // With justDecodeBounds the bitmap is handed over first with its last flag
                        // set to true, and the header follows; otherwise the header comes first,
                        // then the bitmap with false.
                        if (justDecodeBounds) {
                            response.onBitmapReady(bitmap, true, true);
                            response.onHeaderReady(width, height, colorType, 0, colorSpace);
                        } else {
                            response.onHeaderReady(width, height, colorType, 0, colorSpace);
                            response.onBitmapReady(bitmap, true, false);
                        }
                    } else {
                        response.onException(-1, errorMsg);
                    }
                    new StringBuilder()
                            .append("[decodeImageAsync][")
                            .append(filePath)
                            .append("][onLoaded] cost=")
                            .append(SystemClock.uptimeMillis() - startTime)
                            .append(", justDecodeBounds=")
                            .append(justDecodeBounds);
                }

                @Override
                public void onCanceled(String reason) {
                    ISurgeon callbackSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(callbackSurgeon, "2")) {
                        callbackSurgeon.surgeon$dispatch("2", new Object[]{this, reason});
                        return;
                    }
                    new StringBuilder()
                            .append("[decodeImageAsync][")
                            .append(filePath)
                            .append("][onCanceled] stage=")
                            .append(reason)
                            .append(", justDecodeBounds=")
                            .append(justDecodeBounds);
                    // Cancellation is reported with code -2, distinct from the -1 used for load
                    // failures.
                    response.onException(-2, reason);
                }
            });
        } catch (Throwable error) {
            // Catches anything thrown while reading the header, parsing the JSON or starting the
            // request, and reports its message with -1.
            Log.e(LOG_TAG, "[decodeImageAsync] error=", error);
            response.onException(-1, error.getMessage());
        }
    }

    /**
     * Decodes on the calling thread with ThumbnailHelper.getThumbnailBitmap, which takes only
     * path, type and preferred size; disk_cache and use_origin are not read here. Unlike the async
     * path it never calls onException: failures still produce a header and, outside bounds-only
     * mode, a bitmap call, so once past the scheme check the responder always hears back.
     */
    @Override
    public void decodeImageSync(
            @NonNull ByteBuffer headerBytes,
            String uuid,
            int taskId,
            int userId,
            int targetWidth,
            int targetHeight,
            int cacheWidth,
            int cacheHeight,
            int colorDecodeType,
            @NonNull FlutterEngine.ExtendImageDecoderResponser response,
            boolean justDecodeBounds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, headerBytes, uuid, taskId, userId, targetWidth,
                    targetHeight, cacheWidth, cacheHeight, colorDecodeType, response, justDecodeBounds});
            return;
        }
        boolean needColorSpaceP3 = (colorDecodeType == 1);
        BassImageConfig.sRequestColorSpaceDisplayP3 = needColorSpaceP3;
        // Defaults reported when no bitmap is produced: -1 for both sizes and the ARGB_8888 native
        // color type.
        int width = -1;
        int height = -1;
        int colorType = getArgb8888ColorType();
        Bitmap bitmap = null;
        try {
            final long startTime = SystemClock.uptimeMillis();
            String fullStr = readBufferToString(headerBytes);
            int idx = fullStr.indexOf(FILE_SCHEME);
            if (idx < 0) {
                return;
            }
            fullStr = fullStr.replaceAll(FILE_SCHEME, "");
            String headerBytesStr = fullStr.substring(idx);

            JSONObject jsonObject = new JSONObject(headerBytesStr);
            String filePath = jsonObject.optString("file_path");
            int fileType = jsonObject.optInt("file_type");
            int preferredWidth = jsonObject.optInt("preferred_width");
            int preferredHeight = jsonObject.optInt("preferred_height");

            bitmap = ThumbnailHelper.getThumbnailBitmap(context, fileType, filePath, preferredWidth, preferredHeight);
            // A null bitmap keeps the defaults above and still reaches the responder below.
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                colorType = getNativeColorTypeFromConfig(bitmap.getConfig());
            }

            int colorSpace = 0;
            try {
                colorSpace = bitmap != null ? (bitmap.getColorSpace() != null ? ExtendImageDecoderHeaderResponser.getNativeColorSpaceFromBitmapConfig(bitmap.getColorSpace().getId()) : 0) : 0;
            } catch (Throwable t) {
            }

            // Same ordering as the async path, except that in bounds-only mode a null bitmap is
            // not passed on and only the header is sent.
            if (justDecodeBounds) {
                if (bitmap != null) {
                    response.onBitmapReady(bitmap, true, true);
                }
                response.onHeaderReady(width, height, colorType, 0, colorSpace);
            } else {
                response.onHeaderReady(width, height, colorType, 0, colorSpace);
                response.onBitmapReady(bitmap, true, false);
            }
            new StringBuilder()
                    .append("[decodeImageSync][")
                    .append(filePath)
                    .append("] cost=")
                    .append(SystemClock.uptimeMillis() - startTime)
                    .append(", justDecodeBounds=")
                    .append(justDecodeBounds);
        } catch (Throwable error) {
            Log.e(LOG_TAG, "[decodeImageSync] error=", error);
            // The failure path recomputes the color space from whatever bitmap was set before the
            // throw. It replies with the current width, height and color type, which may still be
            // the defaults.
            int colorSpace = 0;
            try {
                colorSpace = bitmap != null ? (bitmap.getColorSpace() != null ? ExtendImageDecoderHeaderResponser.getNativeColorSpaceFromBitmapConfig(bitmap.getColorSpace().getId()) : 0) : 0;
            } catch (Throwable t) {
            }
            // In bounds-only mode only the header is sent; otherwise the bitmap, possibly null,
            // follows it.
            if (justDecodeBounds) {
                response.onHeaderReady(width, height, colorType, 0, colorSpace);
            } else {
                response.onHeaderReady(width, height, colorType, 0, colorSpace);
                response.onBitmapReady(bitmap, true, false);
            }
        }
    }

    /**
     * Delay in milliseconds handed to the engine, 50000 ms (50 seconds) unless the hook overrides
     * it under key 3.
     */
    @Override
    public long fallbackHeaderDelayMillis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return 50000;
    }

    /**
     * Same 50000 ms value as the header delay, separately overridable under key 4.
     */
    @Override
    public long fallbackBitmapDelayMillis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Long) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return 50000;
    }

    /**
     * Both supportAsync and preferAsync return true unless the hook overrides them, so this
     * decoder advertises async support and an async preference to the engine.
     */
    @Override
    public boolean supportAsync() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return true;
    }

    @Override
    public boolean preferAsync() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return true;
    }

    /**
     * Fallback color type for the sync path, taken from FlutterJNI's code for ARGB_8888.
     */
    private int getArgb8888ColorType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return FlutterJNI.GetNativeColorTypeForARGB8888();
    }

    /**
     * Maps a Bitmap.Config to the engine's native color type code through the header responder
     * helper; both decode paths use it for the reported colorType.
     */
    private int getNativeColorTypeFromConfig(Bitmap.Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this, config});
        }
        return ExtendImageDecoderHeaderResponser.getNativeColorTypeFromBitmapConfig(config);
    }

    /**
     * Reads the whole remaining buffer as text through the engine's ByteBuffer-backed stream in
     * 2048-char chunks, using InputStreamReader's platform default charset. A null buffer yields
     * an empty string, which has no scheme marker and so ends decoding early.
     */
    private String readBufferToString(ByteBuffer buffer) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, buffer});
        }
        if (buffer == null) {
            return "";
        }
        FlutterEngine.ByteBufferBackedInputStream inputStream = new FlutterEngine.ByteBufferBackedInputStream(buffer);
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        char[] chars = new char[2048];
        int read;
        while ((read = br.read(chars)) != -1) {
            sb.append(chars, 0, read);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Tag for the error logs written from both decode methods' catch blocks.
     */
    private static final String LOG_TAG = "ExtendImageDecoder";
}
