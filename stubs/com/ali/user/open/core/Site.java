package com.ali.user.open.core;

import java.util.Locale;

/**
 * Stand-in for the login SDK's site table: each login site (taobao, alipay ...) has its own
 * network instance, tagged here by the site's name.
 */
public class Site {
    public static String getMtopInstanceTag(String site) {
        return site == null ? null : "MTOP_ID_" + site.toUpperCase(Locale.ROOT);
    }
}
