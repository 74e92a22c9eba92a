/*
 * Plain holder read by the menu views: bannerItem sets the banner height, floatItem decides
 * whether a float view appears, and the first row's length chooses the panel's column count.
 */
package com.alrivik.feature.mainmenu;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class MenuData {
    public MainMenuItem bannerItem;
    public MainMenuItem floatItem;
    public MainMenuItem secondaryItem;
    public MainMenuItem[] items;
    public ArrayList<MainMenuItem[]> rows;

    static {
        ReportUtil.addClassCallTime(1691340815);
    }
}
