/*
 * Constants that identify built-in navigation entries. Every constant that begins with "ext:"
 * starts with EXTENSION_PREFIX, so a prefix test on that value matches all of them. The history,
 * bookmark and jingxuan entries are plain http(s) URLs instead.
 */
package com.alrivik.feature.navigation.model;

public class ExtensionDefine {
    public static final String EXTENSION_PREFIX = "ext:navifunc:";
    public static final String EXTENSION_LIGHT_APP_PREFIX = "ext:navifunc:lightapp";
    public static final String EXTENSION_QRCODE = "ext:navifunc:qrcode";
    public static final String EXTENSION_HISTORY = "http://www.myquark.cn?qk_biz=bookmark_history&qk_module=history";
    public static final String EXTENSION_BOOKMARK = "http://www.myquark.cn?qk_biz=bookmark_history&qk_module=bookmark";
    public static final String EXTENSION_PRIVACYMODE = "ext:navifunc:privacymode";
    public static final String EXTENSION_DISCOVERY_NAVIGATION = "ext:navifunc:allinonenavi";
    public static final String EXTENSION_DISCOVERY_MORE = "ext:navifunc:more";
    public static final String EXTENSION_DISCOVERY_GAOKAO_NAVI = "ext:navifunc:gaokaonavi";
    public static final String EXTENSION_JINGXUAN = "https://www.myquark.cn/?qk_biz=navi&qk_module=jingxuan";


    /**
     * Each row is {extension constant, icon file name}. Only the qrcode, privacy mode, discovery
     * navigation and gaokao navi constants have a row here.
     */
    public static String[][] sExtensionIconTable = {
            {EXTENSION_QRCODE, "home_nav_ss.png"},
            {EXTENSION_PRIVACYMODE, "home_nav_privacy.png"},
            {EXTENSION_DISCOVERY_NAVIGATION, "home_nav_discover.png"},
            {EXTENSION_DISCOVERY_GAOKAO_NAVI, "gaokao_navi_discover.png"}
    };

}
