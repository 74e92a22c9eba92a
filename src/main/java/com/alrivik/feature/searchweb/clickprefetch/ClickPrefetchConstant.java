/*
 * Holds the config key for the click-prefetch setting.
 */
package com.alrivik.feature.searchweb.clickprefetch;

public class ClickPrefetchConstant {

    public static final String CMS_QUARK_SEARCH_CLICK_PREFETCH_CONFIG_V2 = "cms_quark_search_click_prefetch_config_v2";
}
