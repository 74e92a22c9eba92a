/*
 * Exposes the AI search experiment settings through a lazily created singleton. Each getter asks
 * ExpManager for the business data under "ai_search", casts it to AISearchExpData and forwards to
 * the matching getter. When that lookup returns null, the getter returns a fixed fallback instead.
 * Nothing is cached, so each call sees whatever ExpManager holds at that moment.
 */
package com.alrivik.feature.exp.aisearch;

import com.alrivik.feature.exp.ExpManager;
import com.alrivik.feature.exp.model.AbsExpBizData;

public class AISearchExpManager {

    /**
     * The cast throws ClassCastException if the object under this key is another AbsExpBizData
     * subclass; null passes the cast and is handled by each caller.
     */
    private AISearchExpData getExpData() {
        return (AISearchExpData) ExpManager.getInstance().getBizData("ai_search");
    }

    public static AISearchExpManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and its class-initialization
     * locking yields exactly one instance even under concurrent first calls.
     */
    private static class InstanceHolder {
        static AISearchExpManager instance = new AISearchExpManager();
    }

    /**
     * Typed as the base class because only getBizSwitch from it is needed; with no data the
     * experiment counts as off.
     */
    public boolean isBizSwitch() {
        final AbsExpBizData expData = getExpData();
        if (expData != null) {
            return expData.getBizSwitch();
        }
        return false;
    }

    /**
     * The fallbacks mirror the defaults passed in disassembleConfig: true for sgi, feed,
     * pre-render online and vsearch v2, false for the other booleans.
     */
    public boolean isSgiSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isSgiSwitch();
        }
        return true;
    }

    public boolean isFeedSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isFeedSwitch();
        }
        return true;
    }

    public boolean isPreRenderOnlineSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isPreRenderOnlineSwitch();
        }
        return true;
    }

    public boolean isShowPreRenderWindowSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isShowPreRenderWindowSwitch();
        }
        return false;
    }

    public boolean isWebViewBgColorRandom() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isWebViewBgColorRandom();
        }
        return false;
    }

    /**
     * With no data this returns "", but if data exists whose config was never parsed, the result
     * is null.
     */
    public String getReplaceHost() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.getReplaceHost();
        }
        return "";
    }

    /**
     * Like getReplaceHost, "" means no data, while null can come from an unparsed config.
     */
    public String getDocumentParams() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.getDocumentParams();
        }
        return "";
    }

    public String getApiParams() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.getApiParams();
        }
        return "";
    }

    public boolean isOnReviewSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isOnReviewSwitch();
        }
        return false;
    }

    public boolean isShowRobotBtn() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isShowRobotBtn();
        }
        return false;
    }

    public boolean isPredictSwitch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isPredictSwitch();
        }
        return false;
    }


    /**
     * Defaults to true, matching the vsearch_v2_switch fallback, yet a data object with an
     * unparsed config returns false.
     */
    public boolean isVSearchV2Switch() {
        final AISearchExpData expData = getExpData();
        if (expData != null) {
            return expData.isVSearchV2Switch();
        }
        return true;
    }
}
