package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The AI video panel's config: its features, sizes, extra templates and "more" item. */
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
}
