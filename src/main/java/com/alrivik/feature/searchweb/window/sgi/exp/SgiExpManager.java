/*
 * Resolves each search-feature setting from one of two sources: developer overrides in
 * SgiDevConfig while the primary switch is on, otherwise the AI search experiment values from
 * AISearchExpManager. Every method rereads the primary switch, so flipping it takes effect on the
 * next call with no caching. The feature as a whole counts as enabled when the primary switch is
 * on, or when both the global experiment manager and the AI search business switch report on.
 * String parameters use the override only when it is non-empty.
 */
package com.alrivik.feature.searchweb.window.sgi.exp;

import android.text.TextUtils;

import com.alrivik.feature.exp.ExpManager;
import com.alrivik.feature.exp.aisearch.AISearchExpManager;

public class SgiExpManager {

    private static boolean isAiSearchExpOn() {
        return AISearchExpManager.getInstance().isBizSwitch();
    }

    private static boolean isPrimarySwitchOn() {
        return SgiDevConfig.getInstance().isPrimarySwitch();
    }

    public static boolean isSgiEnabled() {
        // Example: primary switch off, ExpManager enabled, business switch off gives false;
        // turning the primary switch on gives true regardless of the experiment.
        return (ExpManager.getInstance().isEnabled() && isAiSearchExpOn()) || isPrimarySwitchOn();
    }

    public static boolean isV2Enabled() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isV2Switch();
        }
        return AISearchExpManager.getInstance().isFeedSwitch();
    }

    public static String getMainDocumentHost() {
        // With the primary switch on and no host stored, this yields DomainManager's main domain
        // through SgiDevConfig's default, not the experiment host.
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().getMainDocumentHost();
        }
        return AISearchExpManager.getInstance().getReplaceHost();
    }

    public static String getMainDocumentParams() {
        // Falls through to the experiment value when the override is empty, so turning the primary
        // switch on alone does not blank the params.
        if (isPrimarySwitchOn() && !TextUtils.isEmpty(SgiDevConfig.getInstance().getMainDocumentParams())) {
            return SgiDevConfig.getInstance().getMainDocumentParams();
        }
        return AISearchExpManager.getInstance().getDocumentParams();
    }

    public static boolean isOnReviewSwitch() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isOnReviewSwitch();
        }
        return AISearchExpManager.getInstance().isOnReviewSwitch();
    }

    public static boolean isPrerenderOnline() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isPrerenderOnline();
        }
        return AISearchExpManager.getInstance().isPreRenderOnlineSwitch();
    }

    public static boolean isSearchPredict() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isSearchPredict();
        }
        return AISearchExpManager.getInstance().isPredictSwitch();
    }

    public static boolean isEnvSwitch() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isEnvSwitch();
        }
        return AISearchExpManager.getInstance().isSgiSwitch();
    }

    public static boolean isVsearchV2Enabled() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isVsearchV2Switch();
        }
        return AISearchExpManager.getInstance().isVSearchV2Switch();
    }

    public static boolean isPrerenderWindowShow() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isPrerenderWindowShow();
        }
        return AISearchExpManager.getInstance().isShowPreRenderWindowSwitch();
    }

    public static boolean isRobotReportBtn() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isRobotReportBtn();
        }
        return AISearchExpManager.getInstance().isShowRobotBtn();
    }

    public static boolean isWebviewBgColorRandom() {
        if (isPrimarySwitchOn()) {
            return SgiDevConfig.getInstance().isWebviewBgColorRandom();
        }
        return AISearchExpManager.getInstance().isWebViewBgColorRandom();
    }

    public static String getAddUrlParams() {
        // Same empty-override fallback as getMainDocumentParams.
        if (isPrimarySwitchOn() && !TextUtils.isEmpty(SgiDevConfig.getInstance().getAddUrlParams())) {
            return SgiDevConfig.getInstance().getAddUrlParams();
        }
        return AISearchExpManager.getInstance().getApiParams();
    }

}
