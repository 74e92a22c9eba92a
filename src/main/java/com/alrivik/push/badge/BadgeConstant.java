/*
 * Holds the CMS key that switches the Huawei launcher badge update.
 */
package com.alrivik.push.badge;

public class BadgeConstant {
    public static final String CMS_HUAWEI_BADGE_DISMISS_ENABLE = "cms_huawei_badge_dismiss_enable";
}
