/*
 * Sends custom stat events named aionbundle_version_stat through StatAgent. Each event map holds
 * the category under ev_ct, one or more bundle-to-version entries read from
 * AionBundleVersionManager, and a wpk_type saying which report it is: all, independent or
 * independent_local.
 */
package com.tormerio.wpk;

import com.tormerio.AionBundleVersionManager;
import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> Description: aion wpk helper,in charge of stat some events and operation about stat
 */
public class AionVersionWPKHelper {

    private static final String STAT_EVENT_NAME = "aionbundle_version_stat";

    private static final String EVENT_CT_KEY = "ev_ct";
    private static final String EVENT_CATEGORY = "AionBundleVersion";

    private static final String WPK_TYPE_KEY = "wpk_type";

    /**
     * 上报所有 aion bundle 版本
     */
    public static void reportAllVersions() {
        Map<String, String> statMap = new HashMap<String, String>();
        statMap.put(EVENT_CT_KEY, EVENT_CATEGORY);
        // Because wpk_type is put after the version entries, a bundle key equal to wpk_type cannot
        // replace the report type.
        statMap.putAll(AionBundleVersionManager.getInstance().getEffectiveVersions());
        statMap.put(WPK_TYPE_KEY, "all");
        StatAgent.statCustomEvent(STAT_EVENT_NAME, statMap);
    }

    /**
     * 上报当前下载的版本
     */
    public static void reportIndependentVersion(String pluginName) {
        Map<String, String> statMap = new HashMap<String, String>();
        statMap.put(EVENT_CT_KEY, EVENT_CATEGORY);
        // The plugin name itself is the key, giving a map such as {ev_ct=AionBundleVersion,
        // foo=version, wpk_type=independent}; HashMap accepts a null version value.
        statMap.put(pluginName, AionBundleVersionManager.getInstance().getBundleVersion(pluginName));
        statMap.put(WPK_TYPE_KEY, "independent");
        StatAgent.statCustomEvent(STAT_EVENT_NAME, statMap);
    }

    /**
     * 上报本地最新版本
     */
    public static void reportIndependentLocalVersion(String pluginName) {
        Map<String, String> statMap = new HashMap<String, String>();
        statMap.put(EVENT_CT_KEY, EVENT_CATEGORY);
        // Differs from reportIndependentVersion only in reading getLatestVersion and tagging the
        // event independent_local.
        statMap.put(pluginName, AionBundleVersionManager.getInstance().getLatestVersion(pluginName));
        statMap.put(WPK_TYPE_KEY, "independent_local");
        StatAgent.statCustomEvent(STAT_EVENT_NAME, statMap);
    }

}
