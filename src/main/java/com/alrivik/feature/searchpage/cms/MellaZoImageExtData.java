package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/** The drawing settings that an operation template carries: prompt, style, size and clarity. */
@Keep
public class MellaZoImageExtData {

    @JSONField(name = "prompt")
    public String prompt;

    @JSONField(name = "feature_id")
    public String featureId;

    @JSONField(name = "size_id")
    public String sizeId;

    @JSONField(name = "clarity_id")
    public String clarityId;

    /** What the template is drawn from: "image" (a picked picture) or "video"; none for a plain prompt. */
    @JSONField(name = "type")
    public String type;

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }
}
