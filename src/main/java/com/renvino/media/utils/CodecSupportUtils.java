/*
 * Checks, through Android's MediaCodecList, whether the device's codecs can handle a video.
 * isSupportHWDecoder uses isSupportCodecFormat to find the file's first AVC or HEVC track that a
 * decoder both lists and accepts. It then checks the video's width and height against the first
 * decoder that lists that type. Each lookup walks the codec list in order, filtering by encoder or
 * decoder.
 */
package com.renvino.media.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;

public class CodecSupportUtils {

    public static final String MIMETYPE_VIDEO_HEVC = "video/hevc";
    public static final String MIMETYPE_VIDEO_AVC = "video/avc";

    /**
     * Returns true only when a usable track is found and isSupportSize accepts its width and
     * height; an empty path gives false without opening the file.
     */
    public static boolean isSupportHWDecoder(String videoPath) throws IOException {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        String mimeType = isSupportCodecFormat(videoPath);
        if (!TextUtils.isEmpty(mimeType)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
            return isSupportSize(mimeType, videoPath, width, height, false);
        }
        return false;
    }

    public static String isSupportCodecFormat(String videoPath) {
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(videoPath);
            // Tracks are tried in file order, and types other than AVC and HEVC are skipped; the
            // first track that passes both checks ends the scan.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

                if (CodecSupportUtils.MIMETYPE_VIDEO_AVC.equals(mime) || CodecSupportUtils.MIMETYPE_VIDEO_HEVC.equals(mime)) {
                    MediaCodecInfo codecInfo = CodecSupportUtils.selectCodec(mime, false);
                    // Two separate tests: selectCodec only confirms that some decoder lists the
                    // type, while isSupportFormat asks whether a decoder accepts this track's full
                    // MediaFormat.
                    boolean isSupport = isSupportFormat(mime, mediaFormat, false);
                    if (codecInfo != null && isSupport) {
                        extractor.release();
                        return mime;
                    }

                }
            }
            extractor.release();
        } catch (Throwable e) {
            if (extractor != null) {
                extractor.release();
            }
            return "";
        }
        return "";
    }

    private static boolean isSupportFormat(String mime, MediaFormat mediaFormat, boolean isEncoder) {
        int ncodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < ncodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (isEncoder != codecInfo.isEncoder()) {
                continue;
            }
            try {
                // getCapabilitiesForType throws for a type the codec does not list, and the catch
                // moves on to the next codec; the first codec that accepts the format decides the
                // result.
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                if (capabilities != null && capabilities.isFormatSupported(mediaFormat)) {
                    return !TextUtils.isEmpty(codecInfo.getName());
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public static boolean isSupportSize(String mime, String videoPath, int width, int height, boolean isEncoder) {
        // Starts true, so if no decoder lists the type, or the codec has no video capabilities,
        // the result is true; only a thrown error or isSizeSupported returning false gives false.
        boolean isSupport = true;
        try {
            // Only the first codec that lists the type is asked about the size, even if a later
            // one would accept it.
            MediaCodecInfo codecInfo = CodecSupportUtils.selectCodecInfo(mime, isEncoder);
            if (codecInfo != null) {
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                if (capabilities != null && capabilities.getVideoCapabilities() != null) {
                   return capabilities.getVideoCapabilities().isSizeSupported(width, height);
                }
            }
        } catch (Throwable t) {
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Returns the first codec in MediaCodecList order on the requested side whose supported types
     * include mimeType, compared without regard to case, or null when none does.
     */
    public static MediaCodecInfo selectCodecInfo(String mimeType, boolean isEncoder) {
        int ncodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < ncodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (isEncoder != codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same search as selectCodecInfo; isSupportCodecFormat uses only whether the result is null.
     */
    private static MediaCodecInfo selectCodec(String mimeType, boolean isEncoder) {
        int ncodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < ncodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (isEncoder != codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any codec on the requested side that lists the type advertises the given
     * profile at any level; a codec with null capabilities is skipped.
     */
    private static boolean isSupportProfile(String mimeType, int profile, boolean isEncoder) {
        int ncodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < ncodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (isEncoder != codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(types[j]);
                    if (capabilities == null) {
                        continue;
                    }
                    for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels) {
                        if (pl.profile == profile) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
