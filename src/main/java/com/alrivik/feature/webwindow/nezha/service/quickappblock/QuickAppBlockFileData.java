/*
 * Holds a file URL parsed from CMS business data by fastjson, read from the JSON field named
 * fileUrl.
 */
package com.alrivik.feature.webwindow.nezha.service.quickappblock;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class QuickAppBlockFileData extends BaseCMSBizData {
    @JSONField(name = "fileUrl")
    public String fileUrl;
}
