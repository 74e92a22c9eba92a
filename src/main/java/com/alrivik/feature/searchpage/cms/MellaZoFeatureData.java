package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/** A drawing style (or size) of the AI drawing panel: its id, title and icon (pack file or URL). */
@Keep
public class MellaZoFeatureData {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "icon_url")
    public String iconUrl;
}
