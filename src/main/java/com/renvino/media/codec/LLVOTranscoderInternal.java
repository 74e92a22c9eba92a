/*
 * Runs one video transcode job. Callers first set paths, cut times, quality, bitrate, frame rate
 * and encoder mode, then call start. start checks the input and builds an LLVOMediaConfig, then
 * hands the work to either a composition transcoder or a plain transcoder made by the two
 * builders. If no composition protocol was supplied, one is generated as JSON from the input's
 * size and duration, so the composition path is taken unless generation fails. Progress,
 * completion and error callbacks from the engine pass through one internal listener and are
 * re-posted to the main looper before reaching the caller's listener.
 */
package com.renvino.media.codec;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvino.media.LLVOInternal;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.renvino.media.constant.LLVOBusinessType;
import com.renvino.media.metadata.LLVOMediaMetadata;
import com.renvino.media.monitor.Performance;
import com.renvino.media.transcode.LLVOMediaTranscoder;
import com.renvino.media.transcode.LLVOTranscoderListener;
import com.renvino.media.transcode.LLVOTranscoderSetting;
import com.renvino.media.utils.CodecSupportUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class LLVOTranscoderInternal {
    static {
        ReportUtil.addClassCallTime(1285065542);
    }
    private static final String TAG = LLVOMediaTranscoder.class.getName();
    private static final int SERVICE_STOP_ERROR_CODE = -100001;
    // 内存限制
    private static long TRANSCODER_MEMORY_LIMIT = 300;
    private String mTextProtocol;
    // 输出质量
    private int mQualityLevel = 2;
    // 输出尺寸
    private int mOutputSizeLevel = 1;
    // 最大码率
    private int mMaxBitrate = 1;
    // 最大帧率
    private int mOutputMaxFrameRate = 30;
    private LLVOTranscoderBuilder mBuilder;
    private LLVOCompositionTranscoder mCompositionTranscoder;
    private LLVOTranscoder mTranscoder;
    private LLVOTranscoderListener mListener;
    private volatile boolean mStartService = false;
    /**
     * Reset under mStartServiceLock by start and set under the same lock when the engine reports
     * completion.
     */
    private volatile boolean mTransComplete = false;
    // 编码模式
    private int mEncodeMode = 2;
    private int mBusinessType;
    private Object mStartServiceLock = new Object();
    private Object mListenerObj;
    /**
     * Registered on whichever transcoder initTranscoder creates. Each callback is posted to
     * mMainHandler, and mListener is read at delivery time, so a listener set or cleared after
     * start still takes effect.
     */
    private TranscoderListener mTranscoderListener = new TranscoderListener() {
        @Override
        public void onCompleted(final boolean succ) {
            synchronized (mStartServiceLock) {
                mTransComplete = true;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onCompleted(succ);
                    }
                }
            });
        }
        @Override
        public void onError(int errorCode) {
            onErrorCallback(errorCode);
        }
        @Override
        public void onProgress(final int progress) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onProgress(progress);
                    }
                }
            });
        }
    };
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LLVOCompositionTranscoderBuilder mCompositionBuilder = new LLVOCompositionTranscoderBuilder();

    public LLVOTranscoderInternal(Context context) {
        mBuilder = new LLVOTranscoderBuilder(context);
    }

    /**
     * Reads the file's container bitrate and divides it by 1000 to get kbps. For quality 1, 2 or
     * 3, if sourceMaxBitrate is at or below 2000, 4000 or 6000, the measured value is returned;
     * otherwise sourceMaxBitrate is kept. Example: quality 2, sourceMaxBitrate 4000, file at
     * 8,000,000 bps returns 8000. Missing metadata makes parseLong throw, and that failure, like
     * any other, returns sourceMaxBitrate.
     */
    public static long checkMaxBitrate(int QualityLevel, long sourceMaxBitrate, String outputPath) {
        try {
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            long bitrate;
            try {
                mediaRetriever.setDataSource(outputPath);
                // 码率以bps为单位，除以1000转为kbps
                String bitrateBps = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                bitrate = Long.parseLong(bitrateBps) / 1000;
            } finally {
                mediaRetriever.release();
            }
            switch (QualityLevel) {
                case 1:
                    return sourceMaxBitrate <= 2 * 1000 ? bitrate : sourceMaxBitrate;
                case 2:
                    return sourceMaxBitrate <= 4 * 1000 ? bitrate : sourceMaxBitrate;
                case 3:
                    return sourceMaxBitrate <= 6 * 1000 ? bitrate : sourceMaxBitrate;
                default:
                    return sourceMaxBitrate;
            }
        } catch (Throwable e) {
        }
        return sourceMaxBitrate;
    }

    /**
     * Builds the composition JSON: one output block plus one video track and one audio track, each
     * with a single segment cut from srcPath. The output's width and height are written as 0 and
     * only sizeLevel is set, so the width and height arguments are used only for the hardware
     * support check. Any exception returns "", which sends initTranscoder to the plain transcoder.
     */
    private String createOutputProtocol(String srcPath, String destPath, int originW, int originH, int width, int height, long duration) {
        try {
            // hardware does not support, switch to software
            if (mEncodeMode == 1 && !CodecSupportUtils.isSupportSize(MediaFormat.MIMETYPE_VIDEO_AVC, srcPath, width, height, true)) {
                mEncodeMode = 2;
            }
            JSONObject ret = new JSONObject();
            // outputConfig
            ret.put("output", new JSONObject() {{
                put("outputPath", destPath);
                put("video", new JSONObject() {{
                    put("width", 0);
                    put("height", 0);
                    // 按质量等级选尺寸：1为960，2为1280，3为1920
                    put("sizeLevel", selectOutputSize());
                    // 0:软编 1：硬编
                    put("outputType", (mEncodeMode == 2 ? 0 : 1));
                    put("applySceneType", 1);
                }});
            }});
            // videoTracks
            ret.put("videoTracks", new JSONArray() {{
                put(new JSONObject() {{
                    put("trackType", 1/*MIXTrackTypeMediaTypeVideo*/);
                    put("segments", new JSONArray() {{
                        put(new JSONObject() {{
                            put("mediaInfo", new JSONObject() {{
                                put("dataSource", srcPath);
                                // 原始视频宽，origin参数
                                put("width", originW);
                                // 原始视频高，origin参数
                                put("height", originH);
                            }});
                            put("timeRange", new JSONObject() {{
                                put("start", 0);
                                // Converts the cut window from microseconds to milliseconds when
                                // end is after start. Example: start 2,000,000 and end 7,000,000
                                // give 5000, with startTime 2000. Otherwise the whole-file
                                // duration passed in is used.
                                put("duration", (mBuilder.getEndCutTimeUs() - mBuilder.getStartCutTimeUs()) > 0 ? (mBuilder.getEndCutTimeUs() - mBuilder.getStartCutTimeUs()) / 1000 : duration);
                            }});
                            put("startTime", mBuilder.getStartCutTimeUs() / 1000);
                        }});
                    }});
                }});
            }});
            // audioTracks
            ret.put("audioTracks", new JSONArray() {{
                put(new JSONObject() {{
                    put("trackType", 1/*MIXTrackTypeMediaTypeVideo*/);
                    put("segments", new JSONArray() {{
                        put(new JSONObject() {{
                            put("mediaInfo", new JSONObject() {{
                                put("dataSource", srcPath);
                                // 原始视频宽，origin参数
                                put("width", originW);
                                // 原始视频高，origin参数
                                put("height", originH);
                            }});
                            put("timeRange", new JSONObject() {{
                                put("start", 0);
                                put("duration", (mBuilder.getEndCutTimeUs() - mBuilder.getStartCutTimeUs()) > 0 ? (mBuilder.getEndCutTimeUs() - mBuilder.getStartCutTimeUs()) / 1000 : duration);
                            }});
                            put("startTime", mBuilder.getStartCutTimeUs() / 1000);
                        }});
                    }});
                }});
            }});
            return ret.toString();
        } catch (Throwable e) {
        }
        return "";

    }

    /**
     * Each failure reports an error and returns before any transcoder exists, so
     * realStartTranscode then does nothing. inService is passed unchanged to whichever builder's
     * create is called.
     */
    private void initTranscoder(boolean inService) {
        if (!TextUtils.isEmpty(mBuilder.getInputPath())) {
            File file = new File(mBuilder.getInputPath());
            // An empty input path skips this file check entirely. A non-empty path that is
            // zero-length, missing or unreadable fails with -1002.
            if (file.length() == 0 || !file.exists() || !file.canRead()) {
                if (mTranscoderListener != null) {
                    mTranscoderListener.onError(-1002);
                }
                return;
            }
        }
        // 低内存，抛错
        long availMem = Performance.getAvailMemory();
        // A non-positive memory reading is treated as unavailable and does not block the job.
        if (availMem < TRANSCODER_MEMORY_LIMIT && availMem > 0) {
            if (mTranscoderListener != null) {
                mTranscoderListener.onError(-1002);
            }
            return;
        }
        LLVOMediaConfig mediaConfig = new LLVOMediaConfig();
        mediaConfig.isAutoClip = false;
        mediaConfig.bgMusicLoop = false;
        int width = 0;
        int height = 0;
        int outputSizeLevel = 0;
        // The generated protocol is stored on mCompositionBuilder, so a later start reuses it
        // rather than rebuilding it. This happens even if the input or cut times have changed
        // since.
        if (TextUtils.isEmpty(mCompositionBuilder.getCompositionProtocol())) {
            outputSizeLevel = selectOutputSize();
            LLVOMediaDesc ld = new LLVOMediaMetadata(mBuilder.getInputPath()).getMediaDesc();
            int originW = ld.videoWidth;
            int originH = ld.videoHeight;
            // The fallbacks below query MediaMetadataRetriever only when the metadata gives
            // non-positive values. Parse or retriever failures are swallowed here and caught by
            // the check that follows.
            long dur = ld.videoDuration / 1000;
            try {
                if (Math.min(originW, originH) <= 0) {
                    MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                    try {
                        mediaRetriever.setDataSource(mBuilder.getInputPath());
                        originW = Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        originH = Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    } finally {
                        mediaRetriever.release();
                    }
                }
                if (dur <= 0) {
                    MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                    try {
                        mediaRetriever.setDataSource(mBuilder.getInputPath());
                        dur = Long.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        mediaRetriever.release();
                    }
                }
            } catch (Exception e) {
            }
            // Valid dimensions and duration are both needed to fill the protocol; without them the
            // job fails with -1003.
            if (Math.min(originW, originH) <= 0 || dur <= 0) {
                if (mTranscoderListener != null) {
                    mTranscoderListener.onError(-1003);
                }
                return;
            }
            // 按最长边,即分辩率中的宽
            if (Math.max(originW, originH) <= outputSizeLevel) {
                width = originW;
                height = originH;
            } else {
                //based on original width/height which is origin and calculate according to its ratio
                float ratio = 1f * outputSizeLevel / (originH > originW ? originH : originW);
                if (originH > originW) {
                    height = outputSizeLevel;
                    width = (int) (ratio * originW);
                } else {
                    width = outputSizeLevel;
                    height = (int) (ratio * originH);
                }
            }
            String segment = createOutputProtocol(mBuilder.getInputPath(), mBuilder.getOutputPath(), originW, originH, width, height, dur);
            mCompositionBuilder.setCompositionProtocol(segment);
        }
        // Frame rate and business type go into the config on both paths; the remaining fields are
        // filled only for the plain transcoder.
        if (!TextUtils.isEmpty(mCompositionBuilder.getCompositionProtocol())) {
            mediaConfig.mediaDesc.videoFrameRate = mOutputMaxFrameRate;
            mediaConfig.businessType = mBusinessType;
            mCompositionBuilder.setMediaConfig(mediaConfig);
            mCompositionTranscoder = mCompositionBuilder.create(inService);
            if (mCompositionTranscoder != null) {
                mCompositionTranscoder.setOnTranscoderListener(mTranscoderListener);
            }
        } else {
            LLVOMediaDesc ld = new LLVOMediaMetadata(mBuilder.getInputPath()).getMediaDesc();
            mediaConfig.mediaDesc.audioSampleRate = ld.audioSampleRate;
            mediaConfig.mediaDesc.audioChannelLayout = 1;
            mediaConfig.mediaDesc.audioFormat = 1;
            mediaConfig.preset = mQualityLevel;
            // The input path is measured here, so a source at or under the tier cap has its own
            // bitrate passed on as the encoder limit.
            long maxBitrate = checkMaxBitrate(mediaConfig.preset, mMaxBitrate, mBuilder.getInputPath());
            mediaConfig.mediaDesc.maxBitrate = (int) maxBitrate;
            mediaConfig.mediaDesc.videoWidth = width;
            mediaConfig.mediaDesc.videoHeight = height;
            mediaConfig.videoEncoderType = mEncodeMode;
            mediaConfig.mediaDesc.videoFrameRate = mOutputMaxFrameRate;
            mediaConfig.businessType = mBusinessType;
            mBuilder.setMediaConfig(mediaConfig);
            mTranscoder = mBuilder.create(inService);
            if (mTranscoder != null) {
                mTranscoder.setOnTranscoderListener(mTranscoderListener);
            }
        }
    }

    /**
     * Returns true only when the source bitrate in kbps is above the tier's cap. Example:
     * 5,000,000 bps gives 5000, which is true for VIDEO_HIGH and false for VIDEO_SUPER. Unreadable
     * metadata, any exception, or a level not in the switch gives false.
     */
    public static boolean needTranscode(LLVOTranscoderSetting.QualityLevel mQualitylevel, String srcFilePath) {
        try {
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            long bitrate;
            try {
                mediaRetriever.setDataSource(srcFilePath);
                // 码率以bps为单位，除以1000转为kbps
                String bitrateBps = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                bitrate = Long.parseLong(bitrateBps) / 1000;
            } finally {
                mediaRetriever.release();
            }
            switch (mQualitylevel) {
                case VIDEO_STANDARD:
                    return bitrate > 2 * 1000;
                case VIDEO_HIGH:
                    return bitrate > 4 * 1000;
                case VIDEO_SUPER:
                    return bitrate > 6 * 1000;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Errors raised inside initTranscoder also arrive here, so they reach the caller
     * asynchronously on the main thread, after start has returned.
     */
    private void onErrorCallback(final int errorCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(errorCode);
                }
            }
        });
    }

    /**
     * The composition transcoder takes priority. If initTranscoder failed, both fields are null
     * and nothing starts.
     */
    private void realStartTranscode() {
        if (mCompositionTranscoder != null) {
            mCompositionTranscoder.start();
        } else if (mTranscoder != null) {
            mTranscoder.start();
        }
    }

    /**
     * Maps quality 1, 2 and 3 to a longest side of 960, 1280 and 1920; unknown values behave as 2.
     * As a side effect it raises mMaxBitrate to 2000, 4000 or 6000 if lower. Example: the defaults
     * (quality 2, bitrate 1) set mMaxBitrate to 4000 and return 1280. A second call in the same
     * start changes nothing.
     */
    private int selectOutputSize() {
        int width;
        switch (mQualityLevel) {
            case 1:
                if (mMaxBitrate < 2000) {
                    mMaxBitrate = 2000;
                }
                width = 960;
                break;
            case 2:
            default:
                if (mMaxBitrate < 4000) {
                    mMaxBitrate = 4000;
                }
                width = 1280;
                break;
            case 3:
                if (mMaxBitrate < 6000) {
                    mMaxBitrate = 6000;
                }
                width = 1920;
                break;
        }
        return width;
    }

    public void setAudioVolume(float volume) {
        mBuilder.setAudioVolume(String.valueOf(volume));
    }

    public void setBusinessType(LLVOBusinessType businessType) {
        // Stores the enum's ordinal, so the value sent to the engine depends on the declaration
        // order of LLVOBusinessType.
        mBusinessType = businessType.ordinal();
    }

    public void setCompositionProtocol(String json) {
        mCompositionBuilder.setCompositionProtocol(json);
    }

    /**
     * 设置编码模式,1为硬编码,2为软编码,默认2
     */
    public void setEncodeMode(int encodeMode) {
        // createOutputProtocol may later switch a value of 1 to 2 when the source size is
        // unsupported.
        mEncodeMode = encodeMode;
    }

    public void setEndTime(long endTimeUs) {
        mBuilder.setEndCutTimeUs(endTimeUs);
    }

    public void setInputPath(String inputPath) {
        mBuilder.setInputPath(inputPath);
    }

    public void setLLVOTranscoderListener(LLVOTranscoderListener listener) {
        mListener = listener;
    }

    public void setMusicPath(String musicPath) {
        mBuilder.setMusicPath(musicPath);
    }

    public void setMusicVolume(float volume) {
        mBuilder.setMusicVolume(String.valueOf(volume));
    }

    public void setOutputMaxBitrate(int maxBitrate) {
        mMaxBitrate = maxBitrate;
    }

    public void setOutputMaxFrameRate(int maxFrameRate) {
        mOutputMaxFrameRate = maxFrameRate;
    }

    public void setOutputPath(String outputPath) {
        mBuilder.setOutputPath(outputPath);
        // Set on both builders because initTranscoder decides which one to use only at start.
        mCompositionBuilder.setOutputPath(outputPath);
    }

    public void setOutputSizeLevel(LLVOTranscoderSetting.OutputSizeLevel level) {
        // The first enum constant maps to 1; constants from the fourth onward are ignored and
        // leave the current value.
        int oSizeLevel = level.ordinal() + 1;
        if (oSizeLevel > 3 || oSizeLevel < 1) {
            return;
        }
        mOutputSizeLevel = oSizeLevel;
    }

    public void setQualityLevel(LLVOTranscoderSetting.QualityLevel level) {
        // The resulting 1, 2 or 3 selects both the output size tier in selectOutputSize and the
        // preset passed to the plain transcoder.
        int qLevel = level.ordinal() + 1;
        if (qLevel > 3 || qLevel < 1) {
            return;
        }
        // ld/sd/hd 对应预设参数 1/2/3
        if (qLevel > 3 || qLevel < 1) {
            return;
        }
        mQualityLevel = qLevel;
    }

    public void setStartTime(long startTimeUs) {
        mBuilder.setStartCutTimeUs(startTimeUs);
    }

    public void setTextProtocol(String utf8JSON) {
        mTextProtocol = utf8JSON;
    }

    /**
     * Clearing both transcoders means a failed initTranscoder cannot restart an instance left from
     * an earlier run. initTranscoder is called with true when LLVOInternal.MediaService is null
     * and with false otherwise.
     */
    public void start() {
        synchronized (mStartServiceLock) {
            mTransComplete = false;
        }
        mCompositionTranscoder = null;
        mTranscoder = null;
        if (LLVOInternal.MediaService != null) {
            initTranscoder(false);
            realStartTranscode();
        } else {
            initTranscoder(true);
            realStartTranscode();
        }
    }

    /**
     * Stops whichever transcoder the last start created; if none was created, nothing happens.
     */
    public void stop() {
        if (mCompositionTranscoder != null) {
            mCompositionTranscoder.stop();
        } else if (mTranscoder != null) {
            mTranscoder.stop();
        }
    }
}
