package com.alrivik.feature.usercenter.cms;

/**
 * The buckets of the home toolbar's mine entry, as the remote config ("cms_user_center_enable") and
 * the toolbar menu style setting name them: the personal centre with the new or the old icon, or
 * the menu bar.
 */
public class CmsUserCenterHelper {
    public static final String USER_CENTER_BUCKET_NEW_ICON_NEW_PAGE = "new_icon_new_page";
    public static final String USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE = "old_icon_new_page";
    public static final String USER_CENTER_BUCKET_OLD_MENU_NEW_PAGE = "old_menu_new_page";
}
