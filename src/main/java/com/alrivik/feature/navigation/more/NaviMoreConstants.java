/*
 * Supplies the navigation more page's keys and layout sizes through one shared instance. Spacings
 * are converted from dp to pixels once, when the class loads, and the item width splits the
 * current screen width across a fixed five columns.
 */
package com.alrivik.feature.navigation.more;

import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 导航更多页常量
 */
public final class NaviMoreConstants {

    @NotNull
    public static final NaviMoreConstants INSTANCE = new NaviMoreConstants();

    @NotNull
    public static final String NAVI_MORE_SOURCE_KEY = "new_navi_more_source";

    @NotNull
    public static final String HOME_NAVI_KEY = "home";//首页前置入口

    @NotNull
    public static final String MINE_NAVI_KEY = "mine";//我的前置入口

    private static final int largeSpacing = ResHelper.convertDpToPixel(12);//左右外边距
    private static final int smallSpacing = ResHelper.convertDpToPixel(8);//中间距离

    //我的历史访问中间距离
    private static final int mediumSpacing = ResHelper.convertDpToPixel(14);

    private NaviMoreConstants() {

    }

    public int getLargeSpacing() {
        return largeSpacing;
    }

    public int getSmallSpacing() {
        return smallSpacing;
    }
    public int getMediumSpacing() {
        return mediumSpacing;
    }

    public int getItemWidth() {
        // Integer division drops the remainder. For example, if 12 dp and 8 dp convert to 36 and
        // 24 px, a 1080 px screen gives (1080 - 72 - 48) / 5 = 192.
        return (LayoutHelper.getScreenWidth() - largeSpacing * 2 - smallSpacing * 2) / getColumnCount();
    }

    public int getColumnCount() {
        return 5;
    }

}
