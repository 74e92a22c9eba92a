package com.alrivik.feature.clouddrive.sniffer;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The cloud drive sniffer's settings, read from the remote config (each with its default): how many
 * pages are sniffed deeply at once, how long a page may load and a sniff may run.
 */
public class SnifferHelper {

    /** How many deep sniffs run at once; more wait their turn. */
    public static int getMaxDeepSniffCount() {
        return Math.max(1, CMSServiceUtil.getIntConfig("cms_sniff_deep_max_count", 2));
    }

    /** How long (ms) the sniff script may take on a loaded page before the sniff gives up. */
    public static long getSniffTimeout() {
        return CMSServiceUtil.getIntConfig("cms_sniff_deep_sniff_timeout", 5000);
    }

    /** How long (ms) a deeply sniffed page may take to load before the sniff gives up. */
    public static long getLoadTimeout() {
        return CMSServiceUtil.getIntConfig("cms_sniff_deep_load_timeout", 15000);
    }
}
