/*
 * Holds the map keys and a fixed, ordered list of the two setting modes; each list entry is a map
 * read through SETTING_TYPE, SETTING_NAME and SETTING_DESC.
 */
package com.alrivik.feature.usercenter.setting;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.usercenter.cms.CmsUserCenterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Const {
    /**
     * Display names for the two modes; they fill the SETTING_NAME slot of the entries below.
     */
    public static final String SETTING_TYPE_MENU = "菜单栏模式";
    public static final String SETTING_TYPE_USER_CENTER = "个人中心模式";
    /**
     * Keys shared by every entry in settingModeList, so readers must look values up with these
     * same constants.
     */
    public static final String SETTING_NAME = "setting_name";
    public static final String SETTING_DESC = "setting_desc";
    public static final String SETTING_TYPE = "setting_type";

    static {
        ReportUtil.addClassCallTime(284050329);
    }

    /**
     * Built once at class initialization with anonymous subclasses; the user-center entry sits at
     * index 0 and the menu entry at index 1. It is a plain ArrayList, so an add or remove by any
     * caller is seen by every later reader.
     */
    public static final List<Map<String, String>> settingModeList = new ArrayList<Map<String, String>>() {
        {
            HashMap<String, String> map = new HashMap<String, String>() {
                {
                    // The type value is a bucket constant from CmsUserCenterHelper, kept apart
                    // from the display text.
                    put(SETTING_TYPE, CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE);
                    put(SETTING_NAME, SETTING_TYPE_USER_CENTER);
                    put(SETTING_DESC, "更丰富的功能聚合");
                }
            };
            add(map);
            HashMap<String, String> menuMap = new HashMap<String, String>() {
                {
                    put(SETTING_TYPE, CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_MENU_NEW_PAGE);
                    put(SETTING_NAME, SETTING_TYPE_MENU);
                    put(SETTING_DESC, "仅保留常用功能");
                }
            };
            add(menuMap);
        }
    };
}
