/*
 * Collects fixed string constants for shortcut navigation: page addresses for several navigation
 * modules, one icon address, and two short key strings named alongside the small-tools entries.
 */
package com.alrivik.feature.shortcutnavigation;

public class NavigationUrlDefine {
    public static final String CHOICE_URL = "http://www.portal.example?qk_biz=navi&qk_module=jingxuan";
    public static final String SHORTCUT_URL = "http://www.portal.example?qk_biz=navi&qk_module=shortcuts";
    /**
     * ShortCutCmsModel sends this address when it asks whether the small-tools page is already in
     * the navigation.
     */
    public static final String SMALL_TOOLS_URL = "http://www.portal.example?qk_biz=navi&qk_module=smalltools&ai_navi=v2";

    public static final String CMS_SMALL_TOOLS_URL = "cms_small_tools_url";

    public static final String SMALL_TOOLS_ICON_URL = "http://image.portal.example/s/uae/g/3o/cms/resource/1586837647319-%25E5%25B0%258F%25E5%25B7%25A5%25E5%2585%25B7icon.png";
    
    public static final String CMS_SMALL_TOOLS_ICON_URL = "cms_small_tools_icon_url";
}
