/*
 * Holds one CMS config entry; fastjson fills its fields from the JSON keys business, time and
 * business_name, and @Keep stops shrinkers renaming them.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class SendToPCGuideCmsData extends BaseCMSBizData {
    @JSONField(name = "business")
    public String business;

    @JSONField(name = "time")
    public int times;

    @JSONField(name = "business_name")
    public String businessName;
}
