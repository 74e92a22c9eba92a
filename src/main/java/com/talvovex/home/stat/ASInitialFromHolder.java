/*
 * Keeps one process-wide "initial from" value and accepts a new value only if it is in an
 * allow-list read from CMS config under as_initial_from_value, with the built-in comma-separated
 * default as fallback. setInitialFrom checks the candidate against getAllowedFromSet, which parses
 * the list through parseFromSet. It stores the value if allowed, then always pushes the current
 * value to KMPStatCommonParams. getInitialFrom never returns null. Each method first asks
 * InstrumentAPI whether $surgeonFlag supports its numeric id and, if so, dispatches there instead
 * of running its own body.
 */
package com.talvovex.home.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp_ai_studio.cameo.stat.KMPStatCommonParams;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ASInitialFromHolder {
    private static transient ISurgeon $surgeonFlag;
    private static final String INITIAL_FROM_KEY = "as_initial_from_value";
    private static final String DEFAULT_INITIAL_FROM_VALUES = "cameo_capsule,pic_capsule,video_capsule,homepage_discover_btn,chat_swipe,page_preview_detail,external_share,search_result_work";
    /**
     * Starts as "" from the static block and changes only through setInitialFrom, so it keeps the
     * last accepted value.
     */
    private static String currentInitialFrom;

    static {
        ReportUtil.addClassCallTime(1163421879);
        currentInitialFrom = "";
    }

    /**
     * Reads CMS and re-parses the list on every call, with no caching, so a config change takes
     * effect on the next setInitialFrom.
     */
    private static Set<String> getAllowedFromSet() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Set) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        } else {
            return parseFromSet(
                    CMSService.getInstance().getParamConfig(INITIAL_FROM_KEY, DEFAULT_INITIAL_FROM_VALUES));
        }
    }

    public static String getInitialFrom() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        } else {
            return currentInitialFrom == null ? "" : currentInitialFrom;
        }
    }

    /**
     * Splits on commas, trims each part and drops empty parts, so " a, ,b,a " gives {"a","b"};
     * null or blank input gives the immutable empty set.
     */
    private static Set<String> parseFromSet(String from) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Set) $surgeonFlag.surgeon$dispatch("4", new Object[]{from});
        } else if (from != null && !from.trim().isEmpty()) {
            Set<String> fromSet = new HashSet<>();
            String[] parts = from.split(",");

            for (String part : parts) {
                if (part != null) {
                    String trimmed = part.trim();
                    if (!trimmed.isEmpty()) {
                        fromSet.add(trimmed);
                    }
                }
            }

            return fromSet;
        } else {
            return Collections.emptySet();
        }
    }

    public static void setInitialFrom(String initialFrom) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{initialFrom});
        } else {
            // A null, empty or unlisted value leaves the previous value in place, and matching is
            // exact and case-sensitive.
            if (initialFrom != null && !initialFrom.isEmpty() && getAllowedFromSet().contains(initialFrom)) {
                currentInitialFrom = initialFrom;
            }

            // Runs even when the new value was rejected, so the stats params receive the kept
            // value, or "" if none was ever accepted.
            KMPStatCommonParams.INSTANCE.setInitialFrom(getInitialFrom());
        }
    }
}
