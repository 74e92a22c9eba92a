/*
 * CMS business record read by fastjson; each JSONField name maps a config key onto a public field,
 * and url_prefix and url_regul hold newline-separated lists that AliHealthCMSModel splits.
 */
package com.alrivik.plworker.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class AliHealthCMSData extends BaseCMSBizData {
    @JSONField(name = "bundle_name")
    public String bundleName;
    @JSONField(name = "biz_id")
    public String bizId;
    @JSONField(name = "url_prefix")
    public String urlPrefix;
    @JSONField(name = "url_regul")
    public String urlRegul;

    @Override
    public String toString() {
        return "[" + bizId + bundleName + " " + urlPrefix + " " + urlRegul + "]";
    }
}
