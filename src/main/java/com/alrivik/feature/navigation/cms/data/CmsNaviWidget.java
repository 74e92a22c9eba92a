/*
 * Holds one navigation widget entry parsed by fastjson from CMS JSON, where each @JSONField
 * annotation ties a snake_case key to a public field and the getters only return those fields.
 */
package com.alrivik.feature.navigation.cms.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class CmsNaviWidget extends BaseCMSBizData {
    /**
     * naviStyle is parsed as a String, so this folder style code is a string value, not a number.
     */
    public static final String NAVI_STYLE_FOLDER = "1";

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "in_folder")
    public boolean inFolder;
    @JSONField(name = "navi_style")
    public String naviStyle;
    @JSONField(name = "biz_id")
    public String bizId;
    @JSONField(name = "cloud_disable")
    public boolean disableCloud;

    public String iconSavePath;
    /**
     * Starts as false on every new instance until something sets it.
     */
    public boolean inAssets = false;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getInFolder() {
        return inFolder;
    }

    public String getNaviStyle() {
        return naviStyle;
    }

    public String getIconSavePath() {
        return iconSavePath;
    }

    public String getBizId() {
        return bizId;
    }

    public boolean getDisableCloud() {
        return disableCloud;
    }
}
