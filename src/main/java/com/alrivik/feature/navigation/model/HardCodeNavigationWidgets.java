/*
 * Supplies built-in navigation entries from two sources: string-array resources, read lazily into
 * static fields, and a CMS hardcode config. The resource arrays are chosen by
 * GooglePlayUtil.isGooglePlayBuild() on first access and reused afterwards.
 * createDefaultWidgetData builds WidgetData from the title, URL and icon arrays by index.
 * getCmsNavigationData parses and converts CMS records through CmsNavigationProcessUtils.
 * isHardcodeUrl checks a URL against the same URL array.
 */
package com.alrivik.feature.navigation.model;

import android.text.TextUtils;

import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.data.CmsNaviWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.util.gp.GooglePlayUtil;
import com.ucweb.common.util.ContextManager;

import java.util.List;

/*
 * 本地硬编码的导航数据
 */
public class HardCodeNavigationWidgets {
    private static String[] titles;
    /**
     * The _en or _cn array is picked on the first call and cached; the URL and icon getters below
     * work the same way.
     */
    static String[] getTitles() {
        if (titles == null) {
            int array_id = GooglePlayUtil.isGooglePlayBuild() ? R.array.hardcode_navigation_titles_en : R.array.hardcode_navigation_titles_cn;
            titles = ContextManager.getResources().getStringArray(array_id);
        }
        return titles;
    }

    private static String[] urls;
    static String[] getUrls() {
        if (urls == null) {
            int array_id = GooglePlayUtil.isGooglePlayBuild() ? R.array.hardcode_navigation_urls_en : R.array.hardcode_navigation_urls_cn;
            urls = ContextManager.getResources().getStringArray(array_id);
        }
        return urls;
    }


    private static String[] icons;
    static String[] getIcons() {
        if (icons == null) {
            int array_id = GooglePlayUtil.isGooglePlayBuild() ? R.array.hardcode_navigation_icons_en : R.array.hardcode_navigation_icons_cn;
            icons = ContextManager.getResources().getStringArray(array_id);
        }
        return icons;
    }

    /**
     * Compares ignoring case against each resource URL; null or empty input returns false.
     */
    public static boolean isHardcodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] urls = getUrls();
        for (String u : urls) {
            if (u.equalsIgnoreCase(url)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the "cms_home_navigation" hardcode config. Returns null when the config is absent, has
     * no records, or converts to no widgets.
     */
    public static WidgetData getCmsNavigationData() {
        CMSMultiData<CmsNaviWidget> naviData = CMSService.getInstance().getMultiHardcodeDataConfig("cms_home_navigation", CmsNaviWidget.class);
        if (naviData != null && naviData.getBizDataList() != null && !naviData.getBizDataList().isEmpty()) {
            List<WidgetInfo> defaultWidgets = CmsNavigationProcessUtils.convertCmsNavigationWidget2UserNavigationWidget(CmsNavigationProcessUtils.parseNaviData(naviData));
            if (defaultWidgets != null && !defaultWidgets.isEmpty()) {
                return CmsNavigationProcessUtils.buildWidgetData(defaultWidgets);
            }
        }
        return null;
    }

    public static WidgetData createDefaultWidgetData() {
        // Ids start at the current time and rise by one per entry, so three titles created at time
        // t get ids t, t+1 and t+2.
        long id = System.currentTimeMillis();
        WidgetData widgetData = new WidgetData();
        // The title array sets the entry count, and URLs are read at the same index.
        for (int j = 0; j < getTitles().length; j++) {
            WidgetInfoBean bean = new WidgetInfoBean();
            bean.setTitle(getTitles()[j]);
            bean.setUrl(getUrls()[j]);
            // An icon name is set only when the icon array reaches index j and that entry is
            // non-empty.
            if (getIcons().length > j && !TextUtils.isEmpty(getIcons()[j])) {
                bean.setIconName(getIcons()[j]);
            }
            bean.setWidgetId(id++);
            bean.setType(0);
            widgetData.getWidgetInfoBeans().add(bean);
        }
        return widgetData;
    }
}
