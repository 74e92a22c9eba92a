/*
 * Sniffer CMS payload whose fields fastjson maps from the JSON keys md5 and js_dat.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class SnifferCmsData extends BaseCMSBizData {
    @JSONField(name = "md5")
    public String md5;

    @JSONField(name = "js_dat")
    public String jsDataUrl;
}
