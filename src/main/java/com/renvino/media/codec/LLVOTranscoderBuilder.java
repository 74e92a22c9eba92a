/*
 * Collects the settings for one transcode (input and output paths, output size, bitrate and CRF, a
 * start and end cut time, background music with volumes and a time limit, a media config, a text
 * protocol and a filter list), then hands itself to LVTranscoderWrapper through create. It
 * implements Parcelable, so the settings can be written to a Parcel and rebuilt later. The filter
 * list is not written to the Parcel, so a rebuilt builder starts with no filters. Only
 * setInputPath, setOutputPath and setOutputSize return the builder for chaining; the other setters
 * return void.
 */
package com.renvino.media.codec;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renvino.media.LLVOFilter;
import com.renvino.media.codec.configure.LLVOMediaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 LLVOTranscoder 对象的参数完备后，调用 create 方法进行创建。
 */
public class LLVOTranscoderBuilder implements Parcelable {

    /**
     * Defaults to an empty string, but a null set here is written and read back from the Parcel as
     * null.
     */
    private String mInputPath = "";
    private String mOutputPath = "";

    /**
     * Has no initializer, so it stays null until setTextProtocol is called.
     */
    private String mTextProtocol;

    //目标宽 目标高
    private int mOutputWidth;
    private int mOutputHeight;
    private int mOutputBitrate;

    private int mSoftEncodeCrf;

    //裁切时间
    private long mStartCutTimeUs;
    private long mEndCutTimeUs;

    /**
     * 音乐路径
     */
    private String mMusicPath = "";

    /**
     * 原声量
     */
    private String mAudioVolume = "";
    /**
     * 配乐量
     */
    private String mMusicVolume = "";

    /**
     * 最大音乐时长
     */
    private long mMusicMaxTime;

    /**
     * 编码配置
     */
    private LLVOMediaConfig mMediaConfig;

    /**
     * The initializer runs in every constructor, so the list is never null and starts empty,
     * including after reading from a Parcel.
     */
    private List<LLVOFilter> mFilterList = new ArrayList<>();

    /**
     * Being private, this constructor can only be used inside this class; outside code uses the
     * Context or Parcel constructor.
     */
    private LLVOTranscoderBuilder() {
    }

    /**
     * Null filters are dropped silently; the same filter may be added twice, and insertion order
     * is kept.
     */
    public void addFilter(LLVOFilter filter) {
        if (filter != null) {
            mFilterList.add(filter);
        }
    }

    /**
     * Each call builds a new wrapper from this same builder.
     */
    public LLVOTranscoder create() {
        return new LVTranscoderWrapper(this);
    }

    /**
     * 创建转码对象，flag 原样传给 LVTranscoderWrapper
     */
    public LLVOTranscoder create(boolean flag) {
        return new LVTranscoderWrapper(this, flag);
    }

    /**
     * Returns the builder's own list, not a copy, so a caller's changes to it change this
     * builder's filters.
     */
    public List<LLVOFilter> getFilterList() {
        return mFilterList;
    }

    public String getTextProtocol() {
        return mTextProtocol;
    }

    public void setTextProtocol(String textProtocol) {
        mTextProtocol = textProtocol;
    }

    public String getAudioVolume() {
        return mAudioVolume;
    }

    public long getEndCutTimeUs() {
        return mEndCutTimeUs;
    }

    public String getInputPath() {
        return mInputPath;
    }

    public LLVOMediaConfig getMediaConfig() {
        return mMediaConfig;
    }

    public long getMusicMaxTime() {
        return mMusicMaxTime;
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    public String getMusicVolume() {
        return mMusicVolume;
    }

    public int getOutputBitrate() {
        return mOutputBitrate;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getSoftEncodeCrf() {
        return mSoftEncodeCrf;
    }

    public long getStartCutTimeUs() {
        return mStartCutTimeUs;
    }

    public void setAudioVolume(String audioVolume) {
        mAudioVolume = audioVolume;
    }

    public void setEndCutTimeUs(long endCutTimeUs) {
        mEndCutTimeUs = endCutTimeUs;
    }

    public void setMediaConfig(LLVOMediaConfig mediaConfig) {
        mMediaConfig = mediaConfig;
    }

    public void setMusicPath(String musicPath) {
        mMusicPath = musicPath;
    }

    public void setMusicVolume(String musicVolume) {
        mMusicVolume = musicVolume;
    }

    public void setOutputBitrate(int outputBitrate) {
        mOutputBitrate = outputBitrate;
    }

    public void setSoftEncodeCrf(int softEncodeCrf) {
        mSoftEncodeCrf = softEncodeCrf;
    }

    public void setStartCutTimeUs(long startCutTimeUs) {
        mStartCutTimeUs = startCutTimeUs;
    }

    /**
     * Rebuilds a builder through the protected Parcel constructor.
     */
    public static final Creator<LLVOTranscoderBuilder> CREATOR = new Creator<LLVOTranscoderBuilder>() {
        @Override
        public LLVOTranscoderBuilder createFromParcel(Parcel in) {
            return new LLVOTranscoderBuilder(in);
        }

        @Override
        public LLVOTranscoderBuilder[] newArray(int size) {
            return new LLVOTranscoderBuilder[size];
        }
    };

    /**
     * The reads must follow the exact order and types of writeToParcel. For example, swapping the
     * two path reads would put the output path in the input field, and a misaligned int read
     * shifts every later value.
     */
    protected LLVOTranscoderBuilder(Parcel in) {
        mInputPath = in.readString();
        mOutputPath = in.readString();
        mOutputWidth = in.readInt();
        mOutputHeight = in.readInt();
        mOutputBitrate = in.readInt();
        mSoftEncodeCrf = in.readInt();
        mStartCutTimeUs = in.readLong();
        mEndCutTimeUs = in.readLong();
        mMusicPath = in.readString();
        mAudioVolume = in.readString();
        mMusicVolume = in.readString();
        mMusicMaxTime = in.readLong();
        // Uses the config class's loader so the nested Parcelable can be found; a null written by
        // writeToParcel comes back as null.
        mMediaConfig = in.readParcelable(LLVOMediaConfig.class.getClassLoader());
        mTextProtocol = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInputPath);
        dest.writeString(mOutputPath);
        dest.writeInt(mOutputWidth);
        dest.writeInt(mOutputHeight);
        dest.writeInt(mOutputBitrate);
        dest.writeInt(mSoftEncodeCrf);
        dest.writeLong(mStartCutTimeUs);
        dest.writeLong(mEndCutTimeUs);
        dest.writeString(mMusicPath);
        dest.writeString(mAudioVolume);
        dest.writeString(mMusicVolume);
        dest.writeLong(mMusicMaxTime);
        // The flags are passed through unchanged to the nested config.
        dest.writeParcelable(mMediaConfig, flags);
        dest.writeString(mTextProtocol);
    }

    /**
     * build转码对象
     */
    public LLVOTranscoderBuilder(Context context) {

    }

    /**
     * 设置视频路径
     *
     * @param inputPath 输入视频路径
     * @return Builder 本身
     */
    public LLVOTranscoderBuilder setInputPath(String inputPath) {
        // Returns this builder so it can be chained with the other path and size setters.
        mInputPath = inputPath;
        return this;
    }

    /**
     * 设置保存视频路径
     *
     * @param outputPath 输出视频路径
     * @return Builder 本身
     */
    public LLVOTranscoderBuilder setOutputPath(String outputPath) {
        mOutputPath = outputPath;
        return this;
    }

    /**
     * 设置输出视频大小
     *
     * @param width  输出视频宽度
     * @param height 输出视频高度
     * @return Builder 本身
     */
    public LLVOTranscoderBuilder setOutputSize(int width, int height) {
        // Both values are stored as given with no range check. For example, setOutputSize(0, 0)
        // leaves the output width and height at zero.
        mOutputWidth = width;
        mOutputHeight = height;
        return this;
    }

}
