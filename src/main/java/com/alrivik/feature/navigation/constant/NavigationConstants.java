/*
 * Holds two status values, 0 and 1, and the string tags that record how a navigation entry was
 * added: by business logic, sync, the user, a new-user or old-user CMS guide, the CMS home, the
 * cloud manager, the edit page or a deeplink.
 */
package com.alrivik.feature.navigation.constant;

public class NavigationConstants {

    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE = 1;

    public static final String ACTION_ENTRY_BY_BIZ = "biz";

    public static final String ACTION_ENTRY_BY_SYNC = "sync";

    public static final String ACTION_ENTRY_BY_USER = "user";

    public static final String ACTION_ENTRY_BY_NEW_USER_GUIDE = "cms_new_user_guide";

    /**
     * 老用户
     */
    public static final String ACTION_ENTRY_BY_CMS_OLD_USER = "cms_old_user";

    public static final String ACTION_ENTRY_BY_CMS_HOME = "cms_home_navi";

    public static final String ACTION_ENTRY_NAVI_MANAGER = "cloud_manager";

    public static final String ACTION_ENTRY_EDIT_PAGE = "edit_page";

    public static final String ACTION_ENTRY_BY_DEEPLINK = "deeplink";

}
