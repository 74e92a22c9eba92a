/*
 * Converts three kinds of doodle model into ITDPrefetch.TDPrefetchData for the prefetch framework.
 * Each method copies the link URL, both prefetch flags and the bundle name, and returns null for a
 * null input. Normal and web doodles keep their prefetch settings in a nested mPrefetchInfo, and
 * animated doodles carry them as direct fields. The web doodle's URL comes from
 * holderInfo.targetUrl instead of a link field.
 */
package com.alrivik.business.promotion.doodle.handler;

import com.alrivik.business.promotion.doodle.model.AnimDoodleData2;
import com.alrivik.business.promotion.doodle.model.DoodleData2;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.ui.widget.prefetch.ITDPrefetch;

import org.jetbrains.annotations.Nullable;

/**
 * 负责将具体的涂鸦数据转换为预加载框架的数据
 */
public final class DoodleTDPrefetchDataHandler {

    /**
     * Returns null only for a null doodle; otherwise it returns a fresh object holding the
     * doodle's link URL.
     */
    @Nullable
    public final ITDPrefetch.TDPrefetchData doodleToPrefetchData(@Nullable DoodleData2 doodleData) {
        if (doodleData == null) return null;

        ITDPrefetch.TDPrefetchData tdPrefetchData = new ITDPrefetch.TDPrefetchData();
        tdPrefetchData.url = doodleData.mLinkUrl;

        // Without prefetch info, the flags and bundle name keep whatever defaults TDPrefetchData
        // gives them, and only the URL is set.
        if (doodleData.mPrefetchInfo != null) {
            tdPrefetchData.enablePrefetch = doodleData.mPrefetchInfo.mEnablePrefetch;
            tdPrefetchData.enableDeepPrefetch = doodleData.mPrefetchInfo.mEnableDeepPrefetch;
            tdPrefetchData.bundleName = doodleData.mPrefetchInfo.mBundleName;
        }

        return tdPrefetchData;
    }

    @Nullable
    public final ITDPrefetch.TDPrefetchData animDoodleToPrefetchData(@Nullable AnimDoodleData2 animData) {
        if (animData == null) return null;

        ITDPrefetch.TDPrefetchData tdPrefetchData = new ITDPrefetch.TDPrefetchData();
        tdPrefetchData.url = animData.mLinkUrl;
        // Animated doodles store the prefetch settings directly, so all four fields are copied
        // with no nested null check.
        tdPrefetchData.enablePrefetch = animData.mEnablePrefetch;
        tdPrefetchData.enableDeepPrefetch = animData.mEnableDeepPrefetch;
        tdPrefetchData.bundleName = animData.mBundleName;

        return tdPrefetchData;
    }

    @Nullable
    public final ITDPrefetch.TDPrefetchData webDoodleToPrefetchData(@Nullable WebDoodleData webDoodleData) {
        // A web doodle without holderInfo has no target URL, so it gets no prefetch data at all,
        // not one with an empty URL.
        if (webDoodleData == null || webDoodleData.holderInfo == null) return null;

        ITDPrefetch.TDPrefetchData tdPrefetchData = new ITDPrefetch.TDPrefetchData();
        tdPrefetchData.url = webDoodleData.holderInfo.targetUrl;

        // As with normal doodles, missing prefetch info leaves the flags and bundle name at the
        // TDPrefetchData defaults.
        if (webDoodleData.mPrefetchInfo != null) {
            tdPrefetchData.enablePrefetch = webDoodleData.mPrefetchInfo.mEnablePrefetch;
            tdPrefetchData.enableDeepPrefetch = webDoodleData.mPrefetchInfo.mEnableDeepPrefetch;
            tdPrefetchData.bundleName = webDoodleData.mPrefetchInfo.mBundleName;
        }

        return tdPrefetchData;
    }
}
