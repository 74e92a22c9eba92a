package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A template of the AI video panel: the prompt and settings it fills in, its images (file names of
 * the config's image pack, or a bundled asset) and, for an operation item, the link it opens.
 */
@Keep
public class AiVideoTemplateData {

    @JSONField(name = "template_id")
    public String templateId;

    @JSONField(name = "prompt")
    public String prompt;

    @JSONField(name = "feature_id")
    public String featureId;

    @JSONField(name = "size_id")
    public String sizeId;

    @JSONField(name = "bgm_id")
    public String bgmId;

    @JSONField(name = "polish_id")
    public String polishId;

    @JSONField(name = "static_image")
    public String staticImage;

    @JSONField(name = "static_image_path")
    public String staticImagePath;

    @JSONField(name = "dynamic_image")
    public String dynamicImage;

    @JSONField(name = "head_frame_image")
    public String headFrameImage;

    @JSONField(name = "tail_frame_image")
    public String tailFrameImage;

    @JSONField(name = "link_url")
    public String linkUrl;

    @JSONField(name = "jump_url")
    public String jumpUrl;

    @JSONField(name = "template_weight")
    public long templateWeight;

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
