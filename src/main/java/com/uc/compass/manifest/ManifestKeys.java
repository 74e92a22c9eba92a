/*
 * Holds the string constants for manifest key names used by the manifest package; the class holds
 * no logic beyond a static initializer that calls ReportUtil. Several constants share a value:
 * PAGE_TYPE and BAR_PRESET_TYPE are both "type", BAR_PRESET_TITLE and PAGE_TAB_ITEM_TITLE are both
 * "title", so either name reads the same map entry.
 */
package com.uc.compass.manifest;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Compass manifest related keys
 */
public class ManifestKeys {

    static {
        ReportUtil.addClassCallTime(554531013);
    }

    /**
     * Section keys such as "tab", "tabbar", "panel", "bottombar" and "topbar" are plain strings,
     * so a lookup with any of these constants matches only keys spelled exactly this way, in lower
     * case.
     */
    public static final String TAB = "tab";

    public static final String Hash = "hash";
    public static final String Host = "host";
    public static final String MATCH = "match";
    /**
     * The value is "pathname" as one word, even though the constant name splits it with an
     * underscore.
     */
    public static final String Path_Name = "pathname";
    public static final String URL = "url";
    public static final String PAGES = "pages";
    public static final String PAGE_STYLE = "style";
    public static final String BAR_PRESET = "bar_preset";
    public static final String IMMERSIVE = "immersive";
    public static final String BAR_PRESET_ACTION = "action";
    /**
     * Same text as the generic "id" key, so it does not tell bar preset ids apart from other ids
     * by itself.
     */
    public static final String BAR_PRESET_ID = "id";
    public static final String BAR_PRESET_POSITION = "position";
    public static final String BAR_PRESET_TITLE = "title";
    public static final String BAR_PRESET_TYPE = "type";

    public static final String TABBAR = "tabbar";

    public static final String PANEL = "panel";
    public static final String INITIAL_INDEX = "initial_index";
    public static final String POLICY = "policy";
    public static final String CUSTOM_CONFIG = "custom_config";

    public static final String BOTTOM_BAR = "bottombar";

    public static final String TOP_BAR = "topbar";
    public static final String PAGE_TYPE = "type";
    public static final String PAGE_SELECTED_TINT_COLOR = "selected_tint_color";
    public static final String PAGE_TINT_COLOR = "tint_color";
    public static final String PAGE_BACKGROUND_COLOR = "background_color";
    public static final String PAGE_BACKGROUND_ICON = "background_icon";

    public static final String PAGE_TAB_LIST = "list";
    public static final String PAGE_TAB_ITEM_VISIBLE = "visible";
    public static final String PAGE_TAB_ITEM_SINGLETON = "singleton";
    public static final String PAGE_TAB_ITEM_TITLE = "title";
    public static final String PAGE_TAB_ITEM_SCENE = "scene";
    public static final String PAGE_TAB_ITEM_ICON = "icon";
    public static final String PAGE_TAB_ITEM_SELECTED_ICON = "selected_icon";
    public static final String PAGE_HEIGHT = "height";

    public static final String START_URL = "start_url";

    public static final String SWIPER = "swiper";
    public static final String INDEX = "index";
    public static final String ENTRY_URLS = "entry_urls";
}
