package com.alrivik.model.keepproguard.discnavi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;

/**
 * A tab of the discovery and shortcut navigation, as its configuration's JSON holds it: its title
 * and type, a "web" tab's page, a "collection" tab's sites.
 */
public class DiscoveryNaviDataParse {
    public static final String TYPE_WEB = "web";
    public static final String TYPE_COLLECTION = "collection";

    public String tabTitle;
    public String type;
    public String url;
    public ArrayList<Site> dataList;
    /** The tab comes from the built-in configuration, not from a delivered one. */
    public boolean isHardcodeData;

    public static class Site {
        public String title;
        public String description;
        public String iconName;
        public String iconUrl;
        public String url;
    }

    /** The tabs of the configuration's "array"; null when it has none. */
    public static ArrayList<DiscoveryNaviDataParse> parseList(String json) throws JSONException {
        DiscoveryNavigationData data = JSON.parseObject(json, DiscoveryNavigationData.class);
        return data == null ? null : data.array;
    }
}
