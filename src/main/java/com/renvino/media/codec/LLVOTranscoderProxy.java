/*
 * Collects transcoding settings through setters and hands them to a NativeTranscoder in one init
 * call. After that, start, stop, addFilter and release act on the native handle that init stored.
 * Settings are read only by init and toString, so they must be set before init, and later changes
 * do not reach the native side. The volatile mInitState flag gates every handle call, so those
 * calls do nothing before a successful init or after release.
 */
package com.renvino.media.codec;

import com.renvino.media.SoLoader;
import com.renvino.media.codec.configure.LLVOMediaConfig;

public class LLVOTranscoderProxy {
    private String mInputPath = "";
    private String mOutputPath = "";
    private String mMusicPath = "";
    /**
     * Volumes are kept as strings and passed unchanged to native init; "1.0" is used when the
     * setter is never called.
     */
    private String mAudioVolume = "1.0";
    private String mMusicVolume = "1.0";
    private int mInputWidth;
    private int mInputHeight;
    private int mOutputWidth;
    private int mOutputHeight;
    private long mStartTime;
    private long mEndTime;
    private int mVideoOutputBitrate;
    private NativeTranscoder mTranscoder;
    private LLVOMediaConfig mMediaConfig;

    /**
     * True between a successful init and the next release; volatile so a change made on one thread
     * is seen by calls on another.
     */
    private volatile boolean mInitState;

    public void init(LLVOMediaConfig mediaConfig, TranscoderListener transcoderListener) {
        // If the native libraries are not valid, init returns without touching any state, so an
        // earlier session and its flag stay as they were.
        SoLoader.tryLoadResources();
        if (SoLoader.isValid()) {
            // A null config is stored as null, but a default LLVOMediaConfig is built for the
            // native call below.
            mMediaConfig = mediaConfig;
            // Free the handle of an earlier init before it is replaced.
            release();
            //定义声明mTranscoder
            mTranscoder = new NativeTranscoder();
            //调用NativeTranscoder中的核心转码方法init（）并返回句柄
            long transcoderHandle = mTranscoder.init(transcoderListener, mInputPath, mMusicPath, mOutputPath, mAudioVolume,
                    mMusicVolume, mStartTime, mEndTime, 23, mMediaConfig == null ? new LLVOMediaConfig() : mMediaConfig);
            //本地句柄
            mTranscoder.setNativeHander(transcoderHandle);
            // Set last, after the handle is stored, so any call that sees the flag also sees the
            // handle.
            mInitState = true;
        }
    }

    //转码核心方法
    public void start() {
        if (mTranscoder != null && mInitState) {
            mTranscoder.start(mTranscoder.getNativeHander());
        }
    }

    //转码停止
    public void stop() {
        if (mTranscoder != null && mInitState) {
            mTranscoder.stop(mTranscoder.getNativeHander());
        }
    }

    /**
     * Frees the native handle at most once per init, because clearing mInitState makes a repeat
     * call a no-op; mTranscoder itself is kept until the next init replaces it.
     */
    public void release() {
        if (mTranscoder != null && mInitState) {
            mTranscoder.release(mTranscoder.getNativeHander());
            mInitState = false;
        }
    }

    public void setAudioVolume(String audioVolume) {
        mAudioVolume = audioVolume;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setInputHeight(int inputHeight) {
        mInputHeight = inputHeight;
    }

    public void setInputPath(String inputPath) {
        mInputPath = inputPath;
    }

    public void setInputWidth(int inputWidth) {
        mInputWidth = inputWidth;
    }

    public void setMusicPath(String musicPath) {
        mMusicPath = musicPath;
    }

    public void setMusicVolume(String musicVolume) {
        mMusicVolume = musicVolume;
    }

    public void setOutputHeight(int outputHeight) {
        mOutputHeight = outputHeight;
    }

    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    public void setOutputWidth(int outputWidth) {
        mOutputWidth = outputWidth;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setVideoOutputBitrate(int videoOutputBitrate) {
        mVideoOutputBitrate = videoOutputBitrate;
    }

    /**
     * filterId goes to native code as is; like start and stop, the call is dropped silently when
     * not initialised.
     */
    public void addFilter(long filterId){
        if (mTranscoder!=null && mInitState){
            mTranscoder.addFilter(mTranscoder.getNativeHander(),filterId);
        }
    }

    @Override
    public String toString() {
        // mTranscoder prints through its own toString, or as "null" before the first successful
        // init.
        return "LLVOTranscoder{" +
                "mInputPath='" + mInputPath + '\'' +
                ", mOutputPath='" + mOutputPath + '\'' +
                ", mMusicPath='" + mMusicPath + '\'' +
                ", mAudioVolume='" + mAudioVolume + '\'' +
                ", mMusicVolume='" + mMusicVolume + '\'' +
                ", mInputWidth=" + mInputWidth +
                ", mInputHeight=" + mInputHeight +
                ", mOutputWidth=" + mOutputWidth +
                ", mOutputHeight=" + mOutputHeight +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mVideoOutputBitrate=" + mVideoOutputBitrate +
                ", mTranscoder=" + mTranscoder +
                '}';
    }
}
