/*
 * Builds the input history's settings objects, whose getters each ask the remote configuration by
 * key and fall back to the default given here. Nothing is cached: every getter call reads the
 * configuration again, so a new remote value shows on the next call.
 */
package com.alrivik.feature.searchpage.model.inputhistory.config;

import com.alrivik.services.cms.CMSServiceUtil;

/** The input history's settings: the remote configuration's values, else the defaults here. */
public final class ModelConfigProvider {

    private ModelConfigProvider() {
    }

    private static int intParam(String key, int defaultValue) {
        // Durations come through this int reader as well and are widened to long by their getters.
        return CMSServiceUtil.getIntConfig(key, defaultValue);
    }

    public static IHistoryConfig getHistoryConfig() {
        // The default keeps the 100 most recently visited words.
        return () -> intParam("cms_input_history_max_save_count", 100);
    }

    public static IHotWordConfig getHotWordConfig() {
        return new IHotWordConfig() {
            @Override
            public int maxHotWordCount() {
                return intParam("cms_input_history_max_hot_word_count", 3);
            }

            @Override
            public int minHotVisitCount() {
                return intParam("cms_input_history_min_hot_visit_count", 3);
            }

            @Override
            public long hotVisitDuration() {
                // Seconds: 7 * 24 * 3600 = 604800, one week.
                return intParam("cms_input_history_hot_visit_duration", 7 * 24 * 3600);
            }

            @Override
            public long dotUpdateDuration() {
                // 24 * 3600 = 86400 seconds, one day.
                return intParam("cms_input_history_dot_update_duration", 24 * 3600);
            }

            @Override
            public long maxDotVisitDuration() {
                return intParam("cms_input_history_max_dot_visit_duration", 24 * 3600);
            }

            @Override
            public int maxDotVisitCount() {
                // With this default the dot stays until it has been consumed twice within the
                // period.
                return intParam("cms_input_history_max_dot_visit_count", 2);
            }
        };
    }
}
