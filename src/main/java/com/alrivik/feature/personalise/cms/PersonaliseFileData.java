/*
 * Adds the item's file_url to the base CMS data; both data models join fileUrl to the pack save
 * path to find the downloaded file.
 */
package com.alrivik.feature.personalise.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class PersonaliseFileData extends BaseCMSBizData {
    @JSONField(name = "file_url")
    public String fileUrl;

    static {
        ReportUtil.addClassCallTime(1950344085);
    }
}
