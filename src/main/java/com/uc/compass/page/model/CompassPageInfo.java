package com.uc.compass.page.model;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.compass.manifest.Manifest;

import java.util.Map;

/** A page of a compass app: its kind, the url it is found under (or its matcher) and its options. */
public class CompassPageInfo {
    public enum PageType {
        Page, Tab, Swiper, Panel, CustomSwiperPage
    }

    public PageType mType = PageType.Page;
    public String mUrlKey;
    public Manifest.Match mMatcher;
    public CompassPanelInfo mPanelInfo;
    /** The bundle (manifest) the page belongs to, and the scene it is shown in. */
    public String name;
    public String scene;
    private Map<String, Object> mAppData;

    /** A plain page of the url, in the bundle of that name (none when null); the url's "page_type" may ask for another kind. */
    public static CompassPageInfo parseFrom(String url, String bundleName) {
        CompassPageInfo info = new CompassPageInfo();
        info.mUrlKey = url;
        info.name = bundleName;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                String type = uri.getQueryParameter("page_type");
                for (PageType pageType : PageType.values()) {
                    if (pageType.name().equalsIgnoreCase(type)) {
                        info.mType = pageType;
                    }
                }
                info.scene = uri.getQueryParameter("scene");
            }
        }
        return info;
    }

    /** The url the page first shows when loaded with the params: the params' url, else its own. */
    public String getInitialPageUrl(com.uc.compass.app.LoadUrlParams params, String bundleName) {
        return params != null && !TextUtils.isEmpty(params.url) ? params.url : mUrlKey;
    }

    /** Whether the page is of the asked kind (any kind when none is asked). */
    public boolean checkType(PageType pageType) {
        return pageType == null || pageType == mType;
    }

    public Map<String, Object> getAppData() {
        return mAppData;
    }

    public void setAppData(Map<String, Object> appData) {
        mAppData = appData;
    }
}
