package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A template of the AI drawing panel: the prompt and settings it fills in, its image (a file of the
 * config's image pack or a bundled asset) and, for an operation item, its link or drawing settings.
 */
@Keep
public class MellaZoTemplateData {

    @JSONField(name = "template_id")
    public String templateId;

    @JSONField(name = "prompt")
    public String prompt;

    @JSONField(name = "feature_id")
    public String featureId;

    @JSONField(name = "size_id")
    public String sizeId;

    @JSONField(name = "clarity_id")
    public String clarityId;

    @JSONField(name = "polish_id")
    public String polishId;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "template_image_path")
    public String templateImagePath;

    @JSONField(name = "link_url")
    public String linkUrl;

    @JSONField(name = "template_weight")
    public long templateWeight;

    @JSONField(name = "image_ext_data")
    public MellaZoImageExtData imageExtData;

    /** A bundled image shown while no config is held. */
    public String localIconPath;

    /** The last item, which opens the full template list. */
    public boolean isMoreItem;

    /** A template that the user made from the panel's own input. */
    public boolean addByUser;

    /** The statistics this template's entrance hands on to the panel's events. */
    @JSONField(name = "stat_info")
    public java.util.Map<String, String> statInfo;

    public java.util.Map<String, String> getStat_info() {
        return statInfo;
    }
}
