package com.alrivik.feature.video.player.resolution;

import com.alrivik.feature.video.player.PlayerCallBackData;

import java.util.ArrayList;
import java.util.List;

/** Finding, matching and filtering a video's resolutions. */
public final class ResolutionHelper {
    private static boolean sAutoSwitchPending;

    private ResolutionHelper() {
    }

    /** The resolutions the play can use: null entries and "ai" ones a play without AI support cannot use are dropped. */
    public static List<Resolution> filterResolutions(PlayerCallBackData data, List<Resolution> list) {
        List<Resolution> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        boolean aiSupported = data != null && data.isAiResolutionSupported();
        for (Resolution r : list) {
            if (r != null && (aiSupported || !r.isType("ai"))) {
                result.add(r);
            }
        }
        return result;
    }

    /** The entry of the list with the same name as the given one. */
    public static Resolution findMatching(List<Resolution> list, Resolution resolution) {
        return resolution == null ? null : findByType(list, resolution.getKey());
    }

    public static Resolution findByType(List<Resolution> list, String key) {
        if (list == null || key == null) {
            return null;
        }
        for (Resolution r : list) {
            if (r != null && r.isType(key)) {
                return r;
            }
        }
        return null;
    }

    public static Resolution findResolution(List<Resolution> list, String key) {
        return findByType(list, key);
    }

    public static Resolution findByQuality(List<Resolution> list, String quality) {
        return findByType(list, quality);
    }

    /**
     * The resolution a new list plays in: the preferred one, else the current one, else the
     * first of the list.
     */
    public static Resolution findTargetResolution(List<Resolution> list, Resolution current, String preference) {
        Resolution target = findByType(list, preference);
        if (target == null) {
            target = findMatching(list, current);
        }
        if (target == null && list != null && !list.isEmpty()) {
            target = list.get(0);
        }
        return target;
    }

    public static boolean isAutoSwitchPending() {
        return sAutoSwitchPending;
    }

    public static void setAutoSwitchPending(boolean pending) {
        sAutoSwitchPending = pending;
    }

    /** Whether the list offers a resolution as a trial ("trial" right). */
    public static boolean containsTrialResolution(List<Resolution> list) {
        if (list == null) {
            return false;
        }
        for (Resolution r : list) {
            if (r != null && "trial".equals(r.getRight())) {
                return true;
            }
        }
        return false;
    }

    public static void removeTrialResolutions(List<Resolution> list) {
        if (list != null) {
            list.removeIf(r -> r != null && "trial".equals(r.getRight()));
        }
    }

    public static Resolution findByName(List<Resolution> list, String name) {
        return findByType(list, name);
    }

    public static Resolution findSameResolution(List<Resolution> list, Resolution resolution) {
        return findMatching(list, resolution);
    }

    public static boolean isSmoothSwitchEnabled() {
        return com.alrivik.services.cms.CMSServiceUtil.getBooleanConfig("video_smooth_switch_resolution", true);
    }

    /** The longest a smooth switch may take before it falls back to a reload (ms). */
    public static int getSmoothSwitchMaxDuration() {
        return com.alrivik.services.cms.CMSServiceUtil.getIntConfig("video_smooth_switch_max_duration", 5000);
    }
}
