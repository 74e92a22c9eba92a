/*
 * Holds a title and an icon that fastjson reads from CMS data, plus an unannotated imagePath
 * field.
 */
package com.alrivik.feature.obsatro.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class ObsaTroTitleConfigCmsData extends BaseCMSBizData {

    @JSONField(name = "icon")
    public String icon;
    public String imagePath;
    @JSONField(name = "title")
    public String title;

}
