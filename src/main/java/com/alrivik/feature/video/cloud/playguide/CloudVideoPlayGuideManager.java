package com.alrivik.feature.video.cloud.playguide;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The guides of the cloud video's resolution trial, from the remote config: the raw quality's
 * (a raw coupon) and the other member resolutions'.
 */
public final class CloudVideoPlayGuideManager {
    private static final CloudVideoPlayGuideManager INSTANCE = new CloudVideoPlayGuideManager();
    private CloudPlayGuideData.GuideItem rawCouponItem;
    private CloudPlayGuideData.GuideItem normalItem;

    private CloudVideoPlayGuideManager() {
    }

    public static CloudVideoPlayGuideManager getInstance() {
        return INSTANCE;
    }

    /** Reads the guides once. */
    public void init() {
        rawCouponItem = new CloudPlayGuideData.GuideItem(
                CMSServiceUtil.getLong("video_cloud_guide_raw_duration_limit", 60000L),
                CMSServiceUtil.getLong("video_cloud_guide_raw_duration", 5000L), "原画试看中");
        normalItem = new CloudPlayGuideData.GuideItem(
                CMSServiceUtil.getLong("video_cloud_guide_duration_limit", 60000L),
                CMSServiceUtil.getLong("video_cloud_guide_duration", 5000L), "高清试看中");
    }

    public CloudPlayGuideData.GuideItem getGuideItem(boolean rawCoupon) {
        if (rawCouponItem == null) {
            init();
        }
        return rawCoupon ? rawCouponItem : normalItem;
    }
}
