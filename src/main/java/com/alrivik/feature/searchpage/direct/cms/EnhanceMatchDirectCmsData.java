/*
 * CMS config item for the enhance keyword map; its file_url field names the JSON file, relative to
 * the config's save path, that holds the keywords.
 */
package com.alrivik.feature.searchpage.direct.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class EnhanceMatchDirectCmsData extends BaseCMSBizData {
    @JSONField(name = "file_url")
    public String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileurl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
