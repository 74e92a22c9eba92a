/*
 * Describes one web doodle config entry, with each annotated field filled from the JSON key it
 * names. holderType, dataId and the HolderInfo path fields carry no JSONField name. The nested
 * types group settings for display, prefetch and the holder, and HolderType lists the IMAGE and
 * LOTTIE kinds.
 */
package com.alrivik.business.promotion.doodle.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class WebDoodleData extends BaseCMSBizData {
    @JSONField(name = "url")
    public String url;
    /**
     * These are Boolean wrappers, so a missing key leaves null rather than false, and the getters
     * return that null as is.
     */
    @JSONField(name = "wallpaper_doodle")
    public Boolean wallpaperDoodle;
    @JSONField(name = "wallpaper_user")
    public Boolean wallpaperUser;
    @JSONField(name = "holder_info")
    public HolderInfo holderInfo;
    @JSONField(name = "prefetch_info")
    public PrefetchInfo mPrefetchInfo;
    @JSONField(name = "longpress_takeover")
    public String longpress_takeover;
    @JSONField(name = "series")
    public String series;

    @JSONField(name = "show_info")
    public ShowInfo mShowInfo;

    /**
     * Unlike the fields above, these two have no JSONField name; dataId is read through getDataId.
     */
    public HolderType holderType;
    public String dataId;

    @Keep
    public static class ShowInfo {
        /**
         * The "recover_type" key is read into a boolean, and "click_num" into an int count.
         */
        @JSONField(name = "recover_type")
        public boolean mTomorrowRecover;
        @JSONField(name = "click_num")
        public int mClickNum;
    }

    @Keep
    public static class PrefetchInfo {
        @JSONField(name = "enable_prefetch")
        public boolean mEnablePrefetch;
        @JSONField(name = "bundle_name")
        public String mBundleName;
        @JSONField(name = "enable_deep_prefetch")
        public boolean mEnableDeepPrefetch;
    }

    public String getDataId() {
        return dataId;
    }

    public HolderInfo getHolderInfo() {
        return holderInfo;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getWallpaperDoodle() {
        return wallpaperDoodle;
    }

    public Boolean getWallpaperUser() {
        return wallpaperUser;
    }

    /**
     * The ratios are read from JSON as floats and inset_bottom as an int. The getters return the
     * parsed values unchanged.
     */
    public class HolderInfo {
        @JSONField(name = "file_url")
        public String fileUrl;
        @JSONField(name = "inset_bottom")
        public int insetBottom;
        @JSONField(name = "target_url")
        public String targetUrl;
        @JSONField(name = "wh_ratio")
        public float whRatio;
        @JSONField(name = "width_ratio")
        public float widthRatio;
        @JSONField(name = "use_pixel")
        public boolean usePixel;

        public String getFileUrl() {
            return fileUrl;
        }

        public int getInsetBottom() {
            return insetBottom;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public float getWhRatio() {
            return whRatio;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public boolean getUsePixel() {
            return usePixel;
        }

        /**
         * These image and Lottie paths have no JSONField name, unlike the holder fields above.
         */
        public String mImagePath;
        public String mLottiePath;
        public String mLottieNightPath;
    }

    public enum HolderType {
        IMAGE,
        LOTTIE,
    }

}
