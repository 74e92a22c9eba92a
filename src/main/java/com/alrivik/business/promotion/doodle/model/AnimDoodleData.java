package com.alrivik.business.promotion.doodle.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * An animated (lottie) home page doodle: the configuration item's fields (its zip, the JSON strings
 * of its data, show and prefetch info, its link), the values parsed out of them, and the local
 * folders of its unzipped images. A doodle that the user set himself carries mFrom 1.
 */
public class AnimDoodleData extends BaseCMSBizData {
    @JSONField(name = "file_url")
    public String mFileUrl;
    @JSONField(name = "data_info")
    public String mDataInfo;
    @JSONField(name = "show_info")
    public String mShowInfo;
    @JSONField(name = "prefetch_info")
    public String mPrefetchInfo;
    @JSONField(name = "url")
    public String mLinkUrl;

    public String mDataType;
    public String mResType;
    public boolean mUseHardware;
    public int mInDensity;
    public int mPlayTimes;
    public int mLoopTimes;
    public int mTriggrType;
    public int mWidth;
    public int mHeight;
    public int mInsetBottom;
    public boolean mFillWidth;
    public boolean mWallpaperUser;
    public boolean mDefaultShow;
    public String mSeries;
    public long mStartTime;
    public long mEndTime;
    public int mClickNum;
    public boolean mTomorrowRecover = true;
    public String mBundleName;
    public boolean mEnablePrefetch;
    public boolean mEnableDeepPrefetch;

    public String mImagePath;
    public String mImageNightPath;
    public String mImageWallpaperPath;
    public String mAnimDataPath;
    /** 0: the configuration's doodle; 1: one the user set. */
    public int mFrom;

    public AnimDoodleData() {
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /** Whether now lies inside the doodle's time window. */
    public boolean isVaild() {
        long now = System.currentTimeMillis();
        return now >= mStartTime && now <= mEndTime;
    }

    /** Copies every field of the other doodle into this one. */
    protected void copyFrom(AnimDoodleData o) {
        setMid(o.getMid());
        mFileUrl = o.mFileUrl;
        mDataInfo = o.mDataInfo;
        mShowInfo = o.mShowInfo;
        mPrefetchInfo = o.mPrefetchInfo;
        mLinkUrl = o.mLinkUrl;
        mDataType = o.mDataType;
        mResType = o.mResType;
        mUseHardware = o.mUseHardware;
        mInDensity = o.mInDensity;
        mPlayTimes = o.mPlayTimes;
        mLoopTimes = o.mLoopTimes;
        mTriggrType = o.mTriggrType;
        mWidth = o.mWidth;
        mHeight = o.mHeight;
        mInsetBottom = o.mInsetBottom;
        mFillWidth = o.mFillWidth;
        mWallpaperUser = o.mWallpaperUser;
        mDefaultShow = o.mDefaultShow;
        mSeries = o.mSeries;
        mStartTime = o.mStartTime;
        mEndTime = o.mEndTime;
        mClickNum = o.mClickNum;
        mTomorrowRecover = o.mTomorrowRecover;
        mBundleName = o.mBundleName;
        mEnablePrefetch = o.mEnablePrefetch;
        mEnableDeepPrefetch = o.mEnableDeepPrefetch;
        mImagePath = o.mImagePath;
        mImageNightPath = o.mImageNightPath;
        mImageWallpaperPath = o.mImageWallpaperPath;
        mAnimDataPath = o.mAnimDataPath;
        mFrom = o.mFrom;
    }

    @Override
    public String toString() {
        return "AnimDoodleData{mid=" + getMid() + ", series=" + mSeries + ", resType=" + mResType
                + ", start=" + mStartTime + ", end=" + mEndTime + ", from=" + mFrom + ", image=" + mImagePath + "}";
    }
}
