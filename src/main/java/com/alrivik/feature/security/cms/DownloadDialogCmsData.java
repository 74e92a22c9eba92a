package com.alrivik.feature.security.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.ucweb.common.util.string.StringUtils;

/** An entry of the download dialog's lists: the page and the download it names (rules of SecurityConfigListCmsModel). */
@Keep
public class DownloadDialogCmsData extends BaseCMSBizData {
    @JSONField(name = "page_url")
    public String pageUrl;

    @JSONField(name = "download_url")
    public String downloadUrl;

    /** An entry that names neither would match everything. */
    public boolean isInvalid() {
        return StringUtils.isEmpty(pageUrl) && StringUtils.isEmpty(downloadUrl);
    }
}
