package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * The AI video panel's config: its features (the function chips such as "model" and
 * "headTailFrame"), its size, music and polish options with the default of each, the order of its
 * function chips, its extra templates and "more" item, and whether templates are shown.
 */
@Keep
public class AiVideoCmsData extends BaseCMSBizData {

    @JSONField(name = "feature_list")
    public List<AiVideoFeatureData> featureList;

    @JSONField(name = "scale_list")
    public List<AiVideoFeatureData> scaleList;

    @JSONField(name = "extra_template_list")
    public List<AiVideoTemplateData> extraTemplateList;

    @JSONField(name = "more_item_link")
    public String moreItemLink;

    @JSONField(name = "more_item_image")
    public String moreItemImage;

    @JSONField(name = "bgm_list")
    public List<AiVideoFeatureData> bgmList;

    @JSONField(name = "polish_list")
    public List<AiVideoFeatureData> polishList;

    @JSONField(name = "default_size_id")
    public String defaultSizeId;

    @JSONField(name = "default_bgm_id")
    public String defaultBgmId;

    @JSONField(name = "default_polish_id")
    public String defaultPolishId;

    /** The function chips' ids, comma separated, left to right; none gives the built-in order. */
    @JSONField(name = "func_list")
    public String funcList;

    /** "0" hides the template list; any other value, or none, shows it. */
    @JSONField(name = "template_enable")
    public String templateEnable;
}
