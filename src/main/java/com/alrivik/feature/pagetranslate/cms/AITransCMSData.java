/*
 * Holds one CMS entry for the translation script: the name of its text file inside the downloaded
 * resource package.
 */
package com.alrivik.feature.pagetranslate.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class AITransCMSData extends BaseCMSBizData {
    @JSONField(name = "txt_file")
    public String txtFile;
}
