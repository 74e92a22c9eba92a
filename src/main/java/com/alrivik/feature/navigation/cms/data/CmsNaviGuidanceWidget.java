/*
 * Describes a guidance widget parsed by fastjson: a titled group with a type, priority, site id,
 * tips icon and selection settings. It holds a list of sites, each with an id, a title, a
 * destination URL and dynamic and static icon URLs. Both levels also carry fields with no JSON
 * mapping: an inAssets flag that defaults to false and a saved-file path.
 */
package com.alrivik.feature.navigation.cms.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

public class CmsNaviGuidanceWidget extends BaseCMSBizData {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "sites")
    public List<GuidanceWidget> guidanceWidgets;
    @JSONField(name = "site_id")
    public int siteId;
    @JSONField(name = "priority")
    public int priority;
    @JSONField(name = "tips_icon")
    public String tipsIcon;

    @JSONField(name = "select_type")
    public int selectType;

    @JSONField(name = "select_limit")
    public int selectLimit;

    //内部变量
    public boolean inAssets = false;
    public String tipSavePath;

    /**
     * Returns the parsed list as is, so it is null when the JSON has no "sites" key.
     */
    public List<GuidanceWidget> getGuidanceWidgets() {
        return guidanceWidgets;
    }

    public int getPriority() {
        return priority;
    }

    public String getTipSavePath() {
        return tipSavePath;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public static class GuidanceWidget extends BaseCMSBizData {
        @JSONField(name = "site_id")
        public int siteId;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "dest_url")
        public String jumpUrl;

        @JSONField(name = "dynamic_icon_url")
        public String dynamicIconUrl;
        @JSONField(name = "static_icon_url")
        public String staticIconUrl;

        //内部变量
        public boolean inAssets = false;
        /**
         * Like tipSavePath on the outer widget, this path is not part of the JSON and stays null
         * until it is assigned.
         */
        public String iconSavePath;

        public String getDynamicIconUrl() {
            return dynamicIconUrl;
        }

        public String getIconSavePath() {
            return iconSavePath;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getSiteId() {
            return siteId;
        }

        public String getStaticIconUrl() {
            return staticIconUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
