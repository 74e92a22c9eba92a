package com.alrivik.feature.autosize;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The match-screen style: when it is on, the home page's views take the theme's colours over a
 * wallpaper instead of the see-through wallpaper style. A remote switch, off by default.
 */
public class MatchScreenHelper {
    public static boolean isEnabled() {
        return CMSServiceUtil.getBooleanConfig("cms_match_screen_switch", false);
    }
}
