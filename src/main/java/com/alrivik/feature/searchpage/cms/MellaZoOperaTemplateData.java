package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/** An operation template that the drawing config adds after the module's templates. */
@Keep
public class MellaZoOperaTemplateData {

    @JSONField(name = "template_id")
    public String templateId;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "link_url")
    public String linkUrl;

    @JSONField(name = "template_weight")
    public long templateWeight;

    @JSONField(name = "image_ext_data")
    public MellaZoImageExtData imageExtData;
}
