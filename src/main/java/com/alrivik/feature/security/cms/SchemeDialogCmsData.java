package com.alrivik.feature.security.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.ucweb.common.util.string.StringUtils;

/** An entry of the app-launch (scheme) dialog's lists: the page and the app it launches. */
@Keep
public class SchemeDialogCmsData extends BaseCMSBizData {
    @JSONField(name = "page_url")
    public String pageUrl;

    @JSONField(name = "launch_app")
    public String launchApp;

    /** An entry that names neither would match everything. */
    public boolean isInvalid() {
        return StringUtils.isEmpty(pageUrl) && StringUtils.isEmpty(launchApp);
    }
}
