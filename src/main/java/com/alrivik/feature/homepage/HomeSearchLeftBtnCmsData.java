/*
 * Holds one CMS entry for the search bar's left button, mapped from JSON by fastjson field names.
 * iconPath is filled in locally by the model.
 */
package com.alrivik.feature.homepage;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class HomeSearchLeftBtnCmsData extends BaseCMSBizData {

    @JSONField(name = "enable")
    public String enable;

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "icon")
    public String icon;

    /**
     * Set by the model as the image pack save path joined with icon; it stays unset when icon or
     * the pack path is missing.
     */
    public String iconPath;
}
