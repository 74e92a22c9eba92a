/*
 * Wraps one transcoding job that runs in one of two modes chosen at construction. In the local
 * mode, the builder's settings are copied into an LLVOTranscoderProxy, and the job runs on a
 * private HandlerThread through three messages. PROCESS checks H.264/H.265 decoding of the input,
 * sets the audio config, attaches filters and starts. RELEASE frees the proxy and queues QUIT, and
 * QUIT shuts the thread down. In the other mode every call is forwarded over binder to
 * LLVOInternal.MediaService under the ID it returned, and callbacks are posted to the main thread.
 * Each stage is reported through KaleidoStatHelper.
 */
package com.renvino.media.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.renvino.media.LLVOFilter;
import com.renvino.media.LLVOInstructionSettingConst;
import com.renvino.media.LLVOInternal;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.renvino.media.metadata.LLVOMediaMetadata;
import com.renvino.media.service.IMediaService;
import com.renvino.media.service.ITranscoderListener;
import com.renvino.media.stat.KaleidoStatHelper;
import com.renvino.media.utils.ReflectionHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class LVTranscoderWrapper implements LLVOTranscoder, Handler.Callback {

    /**
     * Consulted at the top of every method: when InstrumentAPI.support accepts it for that
     * method's key, the arguments and result go through surgeon$dispatch and the method body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Message codes handled by handleMessage on the transcoder thread; a job runs PROCESS, then
     * RELEASE, and release itself queues QUIT.
     */
    public static final int MSG_TRANS_PROCESS = 1000;

    public static final int MSG_TRANS_RELEASE = 1001;

    public static final int MSG_TRANS_QUIT = 1002;

    /**
     * Set as a side effect of checkVideoCodecFormat to whether the chosen decoder accepts the
     * input's width and height. process reads it right after that call, so the check must run
     * first.
     */
    private boolean mSupportSize;

    /**
     * The thread and its handler exist only in the local mode; transcodeInit creates them and quit
     * stops the thread.
     */
    private HandlerThread mHandlerThread;

    private Handler mTransHandler;

    /**
     * Bound to the main looper so that remote callbacks reach the client listener on the main
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Local-mode engine; it stays null in the remote mode, so only code guarded by mIsMediaService
     * touches it.
     */
    private LLVOTranscoderProxy mTranscoder;

    /**
     * Written on the transcoder thread by handleMessage and stop, and read by start and stop on
     * the caller's thread, hence volatile.
     */
    private volatile boolean mStarted;


    /**
     * Filters already attached to the proxy, kept so that addFilter can skip duplicates.
     */
    private List<LLVOFilter> mFilterList = new ArrayList<>();

    private LLVOTranscoderBuilder mBuilder;

    private TranscoderListener mOnTranscodeListener;

    /**
     * Job ID from createOldTranscoder; it stays -1 when the service is absent or the remote call
     * fails.
     */
    private int mID = -1;

    /**
     * First progress value seen, reused by the stopped and error traces; -1000 marks that no
     * progress has arrived yet.
     */
    private int mProgress = -1000;

    /**
     * Held around writes of mStartTime and mProgress and around the statistics calls that read
     * them.
     */
    private Object mLock = new Object();
    //true: 在本进程内转码；false: 交给 LLVOInternal.MediaService 转码
    private boolean mIsMediaService = false;

    /**
     * Wall-clock time at which process began; it is subtracted on completion to report the cost.
     */
    private long mStartTime;

    static {
        // Registers the class with ReportUtil once, when it loads.
        ReportUtil.addClassCallTime(806896854);
        ReportUtil.addClassCallTime(854065352);
    }

    /**
     * Returns true only if some AVC or HEVC track has a decoder from selectCodec and
     * isSupportFormat also accepts that track's format. Later tracks overwrite the recorded MIME
     * strings, for example tracks video/avc then audio/mp4a-latm record both. A later AVC/HEVC
     * track with a decoder overwrites mSupportSize.
     */
    private boolean checkVideoCodecFormat(String path) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, path});
        }

        String audioFormat = "";
        String videoFormat = "";
        boolean support = false;
        String width = "";
        String height = "";

        // 检查目前设备是否支持硬解H264/H265
        MediaMetadataRetriever mediaMetadataRetriever = null;
        MediaExtractor mediaExtractor = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            width = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Released and nulled at once so that the finally block does not release it a second
            // time; the extractor below is handled the same way.
            mediaMetadataRetriever.release();
            mediaMetadataRetriever = null;

            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(path);
            int tracks = mediaExtractor.getTrackCount();
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString("mime");
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)
                        || MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
                    // selectCodec takes the first decoder that lists the MIME type, while
                    // isSupportFormat searches all decoders, so both must succeed for support.
                    MediaCodecInfo mediaCodecInfo = selectCodec(mime, false);
                    boolean supportFormat = isSupportFormat(mime, format, false);
                    if (mediaCodecInfo != null && supportFormat) {
                        support = true;
                    }
                    if (mediaCodecInfo != null) {
                        // Integer.valueOf throws on a null or non-numeric dimension, which ends
                        // the loop through the catch and leaves mSupportSize as it was.
                        mSupportSize = mediaCodecInfo.getCapabilitiesForType(mime)
                                .getVideoCapabilities()
                                .isSizeSupported(Integer.valueOf(width), Integer.valueOf(height));
                    }
                }
                // These are plain substring tests, so any audio or video track is recorded for the
                // statistics, not just AVC/HEVC.
                if (!TextUtils.isEmpty(mime) && mime.contains("audio")) {
                    audioFormat = mime;
                }
                if (!TextUtils.isEmpty(mime) && mime.contains("video")) {
                    videoFormat = mime;
                }
            }
            mediaExtractor.release();
            mediaExtractor = null;
        } catch (Throwable e) {
            // 遍历轨道时出错则保留已得到的结果
        } finally {
            try {
                if (mediaMetadataRetriever != null) {
                    mediaMetadataRetriever.release();
                }
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                }
            } catch (Throwable ignored) {
            }
        }

        // Reported even when the check fails or throws; the business type falls back to 0 when
        // there is no builder or media config.
        KaleidoStatHelper.statKaleidoTranscoderCodecInfo(
                (mBuilder != null && mBuilder.getMediaConfig() != null) ?
                        mBuilder.getMediaConfig().businessType : 0,
                videoFormat, audioFormat, width, height, true);
        return support;
    }

    /**
     * Walks the codec list in order and skips codecs of the other direction. The first codec whose
     * capabilities accept the whole MediaFormat decides the result: true when its name is
     * non-empty. A codec that throws for the MIME type is skipped, and false is returned when no
     * codec accepts the format.
     */
    private static boolean isSupportFormat(String mime, MediaFormat mediaFormat, boolean isEncoder) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{mime, mediaFormat, isEncoder});
        }
        int codeCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codeCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            //判断是否是支持硬解还是编码,为true则是支持编码的,false则是支持解码的
            if (isEncoder == mediaCodecInfo
                    .isEncoder()) {
                try {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo
                            .getCapabilitiesForType(mime);
                    if (codecCapabilities != null && codecCapabilities.isFormatSupported
                            (mediaFormat)) {
                        return !TextUtils.isEmpty(mediaCodecInfo.getName());
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Runs on the transcoder thread for MSG_TRANS_PROCESS and does nothing in the remote mode. The
     * order matters: the format check precedes the mSupportSize test, the audio fields are written
     * into the config before init receives it, and filters are attached after init but before
     * start. A failed check reports -1000 (no decoder or format accepted) or -1001 (size refused)
     * and queues a release instead of starting.
     */
    private void process() {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (mIsMediaService) {
            synchronized (mLock) {
                mStartTime = System.currentTimeMillis();
            }
            //检测输入文件编码格式
            boolean config = checkVideoCodecFormat(mBuilder.getInputPath());
            if (!config) {
                if (mOnTranscodeListener != null) {
                    mOnTranscodeListener.onError(-1000);
                }
                mTransHandler.sendEmptyMessage(MSG_TRANS_RELEASE);
                return;
            }
            if (!mSupportSize) {
                if (mOnTranscodeListener != null) {
                    mOnTranscodeListener.onError(-1001);
                }
                mTransHandler.sendEmptyMessage(MSG_TRANS_RELEASE);
                return;
            }

            final LLVOMediaConfig mediaConfig = mBuilder.getMediaConfig();
            final int businessType = mediaConfig.businessType;
            KaleidoStatHelper
                    .statKaleidoTranscoderTrace(1,
                            businessType, 0, true);
            //音频声道和采样率的指定
            LLVOMediaDesc inputMediaDesc = new LLVOMediaMetadata(
                    mBuilder.getInputPath()).getMediaDesc();

            // For example, a reported sample rate of 0 or -1 becomes 44100, and that value is then
            // copied into the output config.
            if (inputMediaDesc.audioSampleRate <= 0) {
                //确保返回的采样率为正数
                inputMediaDesc.audioSampleRate = 44100;
            }
            mediaConfig.mediaDesc.audioSampleRate = inputMediaDesc.audioSampleRate;

            // Channel layout and audio format are fixed at 1 whatever the input has; only the
            // sample rate follows the input.
            mediaConfig.mediaDesc.audioChannelLayout = 1;
            mediaConfig.mediaDesc.audioFormat = 1;

            // Forwards each event to the client listener, which may be null, and traces it under
            // the business type captured above.
            mTranscoder.init(mediaConfig, new TranscoderListener() {
                @Override
                public void onCompleted(boolean completed) {
                    // The client receives the reported completed flag. The stat trace below tells 3
                    // (finished, 100) apart from 4 (stopped, first progress).
                    if (mOnTranscodeListener != null) {
                        mOnTranscodeListener.onCompleted(completed);
                    }
                    Message message = Message.obtain();
                    message.what = MSG_TRANS_RELEASE;
                    //延迟释放
                    mTransHandler.sendMessageDelayed(message, 500);
                    //统计
                    synchronized (mLock) {
                        if (completed) {
                            KaleidoStatHelper.statKaleidoTranscoderTrace(
                                    3,
                                    businessType, 100, true);
                        } else {
                            KaleidoStatHelper.statKaleidoTranscoderTrace(
                                    4,
                                    businessType, mProgress, true);
                        }
                        // Cost runs from the mStartTime set at the top of process; for example, a
                        // start at 10000 ms and a completion at 25000 ms reports 15000.
                        KaleidoStatHelper.statKaleidoTranscoderCost(
                                System.currentTimeMillis() - mStartTime, businessType, true);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (mOnTranscodeListener != null) {
                        mOnTranscodeListener.onProgress(progress);
                    }
                    // Because mProgress starts at -1000, only the first progress value is traced
                    // as stage 2 and kept; later values are only forwarded.
                    if (mProgress == -1000) {
                        //统计
                        synchronized (mLock) {
                            KaleidoStatHelper.statKaleidoTranscoderTrace(
                                    2,
                                    businessType, progress, true);
                            mProgress = progress;
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    //错误码55时延迟释放，其余错误直接停止
                    if (errorCode == 55) {
                        Message message = Message.obtain();
                        message.what = MSG_TRANS_RELEASE;
                        //延迟释放
                        mTransHandler.sendMessageDelayed(message, 500);
                    } else {
                        // stop() halts the proxy only while mStarted is true, and then clears it.
                        stop();
                    }
                    synchronized (mLock) {
                        // Stage 5 carries the first progress value, or -1000 when the error came
                        // before any progress.
                        KaleidoStatHelper.statKaleidoTranscoderTrace(
                                5,
                                businessType, mProgress, true);
                    }
                    if (mOnTranscodeListener != null) {
                        mOnTranscodeListener.onError(errorCode);
                    }
                }
            });

            // A non-empty text protocol adds a video-text filter first. setTextProtocol is called
            // by reflection on the filter from the generator, and a null filter is skipped.
            String textProtocol = mBuilder.getTextProtocol();
            if (!TextUtils.isEmpty(textProtocol)) {
                LLVOFilter filter = LLVOInternal.getFilterGenerator()
                        .create(LLVOInstructionSettingConst.LVTSettingVideoText);
                if (filter != null) {
                    ReflectionHelper.invokeObjectMethod(filter, "setTextProtocol",
                            new Class[]{String.class}, new Object[]{textProtocol});
                    addFilter(filter);
                }
            }
            // Builder filters come next; addFilter drops any that are already attached.
            List<LLVOFilter> filterList = mBuilder.getFilterList();
            for (LLVOFilter filter : filterList) {
                addFilter(filter);
            }
            mTranscoder.start();
        }
    }

    /**
     * quit is called from handleMessage on the transcoder thread, so the 500 ms wait before the
     * looper quits runs on a new thread rather than blocking it. Messages still queued during that
     * wait can be handled.
     */
    private void quit() {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mIsMediaService) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    mHandlerThread.quit();
                    mTransHandler.removeCallbacks(null);
                }
            }).start();
        }
    }

    /**
     * Frees the proxy first and then queues MSG_TRANS_QUIT, so the thread is shut down only after
     * release has run.
     */
    private void release() {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (mIsMediaService) {
            if (mTranscoder != null) {
                mTranscoder.release();
            }
            Message message = Message.obtain();
            message.what = MSG_TRANS_QUIT;
            mTransHandler.sendMessage(message);
        }
    }

    /**
     * 获取编解码器信息
     */
    private static MediaCodecInfo selectCodec(String mimeType,
                                              boolean isEncoder) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (MediaCodecInfo) $surgeonFlag.surgeon$dispatch("9", new Object[]{mimeType, isEncoder});
        }
        // Returns the first codec, in list order and of the requested direction, whose supported
        // types match the MIME type ignoring case, or null if none does.
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (isEncoder == mediaCodecInfo
                    .isEncoder()) {
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return mediaCodecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets the mode before transcodeInit, which branches on it; the one-argument constructor
     * leaves it false and so delegates to the service.
     */
    LVTranscoderWrapper(LLVOTranscoderBuilder builder, boolean mediaService) {
        mIsMediaService = mediaService;
        transcodeInit(builder);
    }

    LVTranscoderWrapper(LLVOTranscoderBuilder builder) {
        transcodeInit(builder);
    }

    /**
     * In the local mode, starts the transcoder thread and copies the builder's settings into a new
     * proxy. In the remote mode, only asks the service to create a job from the builder and keeps
     * its ID.
     */
    private void transcodeInit(LLVOTranscoderBuilder builder) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, builder});
            return;
        }
        mBuilder = builder;
        if (mIsMediaService) {
            //转码消息处理线程
            mHandlerThread = new HandlerThread(" LVTranscoderThread");
            mHandlerThread.start();
            mTransHandler = new Handler(mHandlerThread.getLooper(), this);

            mTranscoder = new LLVOTranscoderProxy();
            mTranscoder.setOutputWidth(mBuilder.getOutputWidth());
            mTranscoder.setOutputHeight(mBuilder.getOutputHeight());

            //裁剪
            if (mBuilder.getEndCutTimeUs() > 0) {
                mTranscoder.setStartTime(mBuilder.getStartCutTimeUs());
                mTranscoder.setEndTime(mBuilder.getEndCutTimeUs());
            }

            mTranscoder.setInputPath(mBuilder.getInputPath());
            mTranscoder.setOutputPath(mBuilder.getOutputPath());

            //	音乐替换
            if (!TextUtils.isEmpty(mBuilder.getMusicPath())) {
                mTranscoder.setMusicPath(mBuilder.getMusicPath());
                mTranscoder.setMusicVolume(mBuilder.getMusicVolume());
            }
            //原声音量
            if (!TextUtils.isEmpty(mBuilder.getAudioVolume())) {
                mTranscoder.setAudioVolume(mBuilder.getAudioVolume());
            }
            //视频码率
            mTranscoder.setVideoOutputBitrate(mBuilder.getOutputBitrate());

        } else {
            IMediaService service = LLVOInternal.MediaService;
            if (service != null) {
                try {
                    mID = service.createOldTranscoder(builder);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    /**
     * Local mode only. Null filters and filters equal to one already attached are ignored, and the
     * proxy receives the filter's native handle rather than the object.
     */
    public void addFilter(LLVOFilter filter) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, filter});
            return;
        }
        if (mIsMediaService) {
            if (filter != null && !mFilterList.contains(filter)) {
                mFilterList.add(filter);
                mTranscoder.addFilter(filter.nativeHandle());
            }
        }
    }

    @Override
    public void setOnTranscoderListener(TranscoderListener listener) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        mOnTranscodeListener = listener;
        if (!mIsMediaService) {
            IMediaService service = LLVOInternal.MediaService;
            if (service != null) {
                try {
                    service.transSetOnTranscoderListener(mID,
                            new ITranscoderListener.Stub() {

                                @Override
                                public void onProgress(final int progress) throws RemoteException {
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mOnTranscodeListener != null) {
                                                mOnTranscodeListener
                                                        .onProgress(progress);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCompleted(final boolean completed)
                                        throws RemoteException {
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mOnTranscodeListener != null) {
                                                mOnTranscodeListener
                                                        .onCompleted(completed);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(final int errorCode) throws RemoteException {
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mOnTranscodeListener != null) {
                                                mOnTranscodeListener
                                                        .onError(errorCode);
                                            }
                                        }
                                    });
                                }
                            });
                } catch (RemoteException ignored) {

                }
            }
        }
    }

    /**
     * mStarted becomes true only after process returns and false after release. Returning false
     * lets the Handler's own handleMessage also see the message, as Handler.Callback defines.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, msg});
        }
        switch (msg.what) {
            case MSG_TRANS_PROCESS:
                process();
                mStarted = true;
                break;
            case MSG_TRANS_RELEASE:
                release();
                mStarted = false;
                break;
            case MSG_TRANS_QUIT:
                quit();
                break;
        }
        return false;
    }

    /**
     * Local mode queues MSG_TRANS_PROCESS and returns at once, and the job starts later on the
     * transcoder thread. The mStarted check ignores a start made after process has run and before
     * release.
     */
    @Override
    public void start() {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mIsMediaService) {
            if (mStarted) {
                return;
            }

            Message message = Message.obtain();
            message.what = MSG_TRANS_PROCESS;
            mTransHandler.sendMessage(message);
        } else {
            IMediaService service = LLVOInternal.MediaService;
            if (service != null) {
                try {
                    service.transStart(mID);
                } catch (RemoteException ignored) {

                }
            }
        }
    }

    /**
     * Local mode stops the proxy only if it was started and queues no release. Remote mode asks
     * the service to stop job mID.
     */
    @Override
    public void stop() {
        ISurgeon $surgeonFlag = LVTranscoderWrapper.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mIsMediaService) {

            if (!mStarted) {
                return;
            }
            mTranscoder.stop();
            mStarted = false;
        } else {
            IMediaService service = LLVOInternal.MediaService;
            if (service != null) {
                try {
                    service.transStop(mID);
                } catch (RemoteException e) {

                }
            }
        }
    }

}
