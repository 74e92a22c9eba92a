/*
 * Wraps one LLVOTranscoderInternal built from the given Context and passes every setter, start and
 * stop straight to it, with no checks, defaults or state of its own. A caller sets paths, time
 * range, quality and output limits through the setters, registers a listener, then calls start.
 * The static needTranscode lets a caller decide beforehand, without creating an instance, whether
 * a file needs this at all.
 */
package com.renvino.media.transcode;

import android.content.Context;

import com.renvino.media.codec.LLVOTranscoderInternal;
import com.renvino.media.constant.LLVOBusinessType;

public class LLVOMediaTranscoder {

    /**
     * Assigned once in the constructor, so it is never null after construction; because it is
     * public, code holding this field can reach the internal object directly, bypassing this
     * wrapper.
     */
    public LLVOTranscoderInternal mTranscoder;
    public LLVOMediaTranscoder(Context context) {
        // Each wrapper creates its own internal transcoder from the Context passed in.
        mTranscoder = new LLVOTranscoderInternal(context);
    }

    /**
     * 是否满足转码条件
     * @param qualityLevel
     * @param videoPath
     * @return
     */
    public static boolean needTranscode(LLVOTranscoderSetting.QualityLevel qualityLevel, String videoPath) {
        // Static, so it can be asked before any instance exists; the answer comes entirely from
        // the internal class.
        return LLVOTranscoderInternal.needTranscode(qualityLevel, videoPath);
    }

    /**
     * 设置业务类型
     * @param type LLVOBusinessType
     */
    public void setBusinessType(LLVOBusinessType type) {
        mTranscoder.setBusinessType(type);
    }

    /**
     * 设置编码模式
     * @param encodeMode
     */
    public void setEncodeMode(int encodeMode) {
        mTranscoder.setEncodeMode(encodeMode);
    }

    /**
     * 输入视频结束时间点
     * @param endTime
     */
    public void setEndTime(long endTime) {
        mTranscoder.setEndTime(endTime);
    }

    /**
     * 输入视频路径
     * @param inputPath
     */
    public void setInputPath(String inputPath) {
        mTranscoder.setInputPath(inputPath);
    }

    /**
     * 设置视频信息回调监听器
     * @param listener LLVOTranscoderListener
     */
    public void setLLVOTranscoderListener(LLVOTranscoderListener listener) {
        mTranscoder.setLLVOTranscoderListener(listener);
    }

    /**
     * 设置音乐路径
     * @param musicPath
     */
    public void setMusicPath(String musicPath) {
        mTranscoder.setMusicPath(musicPath);
    }

    /**
     * 设置输出视频最大码率
     * @param bitRate
     */
    public void setOutputMaxBitrate(int bitRate) {
        mTranscoder.setOutputMaxBitrate(bitRate);
    }

    /**
     * 设置输出视频最大帧率
     * @param frameRate
     */
    public void setOutputMaxFrameRate(int frameRate) {
        mTranscoder.setOutputMaxFrameRate(frameRate);
    }

    /**
     * 输出路径设置
     * @param outputPath
     */
    public void setOutputPath(String outputPath) {
        mTranscoder.setOutputPath(outputPath);
    }

    /**
     * 设置输出分辨率
     * @param level
     */
    public void setOutputSizeLevel(LLVOTranscoderSetting.OutputSizeLevel level) {
        mTranscoder.setOutputSizeLevel(level);
    }
    
    /**
     * Takes the same QualityLevel type that needTranscode checks, so a level tested there can be
     * applied here unchanged.
     */
    public void setQualityLevel(LLVOTranscoderSetting.QualityLevel level) {
        mTranscoder.setQualityLevel(level);
    }

    /**
     * 输入视频开始时间点
     * @param startTime
     */
    public void setStartTime(long startTime) {
        mTranscoder.setStartTime(startTime);
    }

    /**
     * 开始转码
     */
    public void start() {
        mTranscoder.start();
    }

    /**
     * 停止转码
     */
    public void stop() {
        mTranscoder.stop();
    }
}
