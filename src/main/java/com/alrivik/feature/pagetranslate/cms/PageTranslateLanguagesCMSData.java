/*
 * Maps the CMS language config: one source language and the list of target languages.
 */
package com.alrivik.feature.pagetranslate.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class PageTranslateLanguagesCMSData extends BaseCMSBizData {

    @JSONField(name = "from_language")
    public LanguageBean srcLanguage;

    @JSONField(name = "to_languages")
    public List<LanguageBean> tgtLanguageList;

    @Keep
    public static class LanguageBean {
        /**
         * Filled from the JSON key "chinese", not "name".
         */
        @JSONField(name = "chinese")
        public String name;
    }
}
