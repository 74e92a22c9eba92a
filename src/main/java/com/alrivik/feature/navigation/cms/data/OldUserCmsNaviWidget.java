/*
 * Maps one child widget of an old-user navigation entry from CMS JSON: title, url, icon and id. It
 * also has dataId, which has a setter, and iconSavePath, which has only a getter here.
 */
package com.alrivik.feature.navigation.cms.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class OldUserCmsNaviWidget extends BaseCMSBizData {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "id")
    public String id;

    /**
     * Separate from id, which comes from the JSON id key. In this class dataId is assigned only
     * through setDataId.
     */
    public String dataId;

    public String iconSavePath;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSavePath() {
        return iconSavePath;
    }

    public String getId() {
        return id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
