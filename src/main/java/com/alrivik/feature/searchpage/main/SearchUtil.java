package com.alrivik.feature.searchpage.main;

import com.alrivik.services.cms.CMSServiceUtil;

/** The search page's search switches (remote values, else these defaults). */
public final class SearchUtil {

    private SearchUtil() {
    }

    /** The search speed stats (predicted and real page loads) are reported. */
    public static boolean isSpeedStatEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_search_speed_stat_enable", false);
    }

    /** The search turbos (predicted pre-renders and page-jump pre-renders) may run. */
    public static boolean isSearchTurboSupported() {
        return CMSServiceUtil.getBooleanConfig("cms_search_turbo_enable", true);
    }
}
