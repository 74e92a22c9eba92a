/*
 * Collects settings for a composition transcode and hands them to LVCompositionTranscoderWrapper
 * through create. It can also travel as a Parcelable: writeToParcel and the Parcel constructor
 * read and write the fields in one fixed order, and CREATOR uses that constructor. The image list
 * is owned by the builder, filled by copying in setImageAlbumEffect and replaced with a fresh list
 * when unparcelled.
 */
package com.renvino.media.codec;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvino.media.codec.configure.LLVOMediaConfig;

import java.util.ArrayList;

public class LLVOCompositionTranscoderBuilder implements Parcelable {

    private int mOutputBitrate;
    private int mSoftEncodeCrf;
    private LLVOMediaConfig mMediaConfig;
    private String mOutputPath = "";
    private String mProtocol = "";
    private String mAssetDir;
    private boolean mOpenNativeStat;
    private boolean mOpenSoftEncoder;
    /**
     * Starts empty rather than null, so getImageList never returns null on a builder made with the
     * public constructor.
     */
    private ArrayList<String> mImageList = new ArrayList();
    /**
     * Empty by default; setEnableMultiFileBlock is the only setter that changes it.
     */
    private String mMultiFileBlockPathDir = "";

    public LLVOCompositionTranscoderBuilder() {
    }

    public String getAssetDir() {
        return mAssetDir;
    }

    public ArrayList<String> getImageList() {
        // Returns the builder's own list, so changes made by the caller also change what the
        // builder holds.
        return mImageList;
    }

    public int getOutputBitrate() {
        return mOutputBitrate;
    }

    public int getSoftEncodeCrf() {
        return mSoftEncodeCrf;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public String getCompositionProtocol() {
        return mProtocol;
    }

    public LLVOMediaConfig getMediaConfig() {
        return mMediaConfig;
    }

    public boolean isOpenNativeStat() {
        return mOpenNativeStat;
    }

    public String getMultiFileBlockPathDir() {
        return mMultiFileBlockPathDir;
    }

    /**
     * 设置多文件分块输出的目录
     *
     * @param outputPathDir   输出文件的目录
     */
    public void setEnableMultiFileBlock(final String outputPathDir) {
        mMultiFileBlockPathDir = outputPathDir;
    }

    public void setOpenNativeStat(boolean openNativeStat) {
        this.mOpenNativeStat = openNativeStat;
    }

    /**
     * 设置图片相册效果
     *
     * @param assetDir    资源目录
     * @param imageList   本地多张图片列表，按顺序
     */
    public void setImageAlbumEffect(String assetDir, ArrayList<String> imageList) {
        mAssetDir = assetDir;
        // The list is cleared and refilled in place rather than replaced, so the caller's list is
        // copied; passing a null list makes addAll throw a NullPointerException after the clear.
        mImageList.clear();
        mImageList.addAll(imageList);
    }

    public void setMediaConfig(LLVOMediaConfig mediaConfig) {
        mMediaConfig = mediaConfig;
    }

    public void setOutputBitrate(int outputBitrate) {
        mOutputBitrate = outputBitrate;
    }

    public void setOutputPath(String outputPath) {
        this.mOutputPath = outputPath;
    }

    public void setCompositionProtocol(String protocol) {
        mProtocol = protocol;
    }

    public void setSoftEncodeCrf(int softEncodeCrf) {
        mSoftEncodeCrf = softEncodeCrf;
    }

    public boolean isOpenSoftEncoder() {
        return mOpenSoftEncoder;
    }

    public void setOpenSoftEncoder(boolean openSoftEncoder) {
        mOpenSoftEncoder = openSoftEncoder;
    }

    public LLVOCompositionTranscoder create() {
        // Passes this builder itself to the wrapper, so later setter calls on the builder change
        // the object the wrapper was given.
        return new LVCompositionTranscoderWrapper(this);
    }

    public LLVOCompositionTranscoder create(boolean bCompatibleOldHandleMsg) {
        return new LVCompositionTranscoderWrapper(this, bCompatibleOldHandleMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mOutputBitrate);
        dest.writeInt(this.mSoftEncodeCrf);
        dest.writeParcelable(this.mMediaConfig, flags);
        dest.writeString(this.mOutputPath);
        dest.writeString(this.mProtocol);
        dest.writeString(this.mAssetDir);
        dest.writeByte(this.mOpenNativeStat ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mImageList);
        dest.writeByte(this.mOpenSoftEncoder ? (byte)1 : (byte) 0);
        dest.writeString(this.mMultiFileBlockPathDir);
    }

    protected LLVOCompositionTranscoderBuilder(Parcel in) {
        this.mOutputBitrate = in.readInt();
        this.mSoftEncodeCrf = in.readInt();
        // LLVOMediaConfig's own class loader is passed so the nested Parcelable can be rebuilt; a
        // null config written earlier comes back as null.
        this.mMediaConfig = in.readParcelable(LLVOMediaConfig.class.getClassLoader());
        this.mOutputPath = in.readString();
        this.mProtocol = in.readString();
        this.mAssetDir = in.readString();
        this.mOpenNativeStat = in.readByte() != 0;
        // createStringArrayList builds a new list, so the unparcelled builder does not share the
        // list of the builder that was written.
        this.mImageList = in.createStringArrayList();
        this.mOpenSoftEncoder = in.readByte() != 0;
        this.mMultiFileBlockPathDir = in.readString();
    }

    public static final Parcelable.Creator<LLVOCompositionTranscoderBuilder> CREATOR = new Parcelable.Creator<LLVOCompositionTranscoderBuilder>() {
        @Override
        public LLVOCompositionTranscoderBuilder createFromParcel(Parcel source) {
            return new LLVOCompositionTranscoderBuilder(source);
        }

        @Override
        public LLVOCompositionTranscoderBuilder[] newArray(int size) {
            return new LLVOCompositionTranscoderBuilder[size];
        }
    };
}
