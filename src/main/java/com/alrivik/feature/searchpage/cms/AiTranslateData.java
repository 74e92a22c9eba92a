package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * AI翻译配置的CMS数据类
 * 对应CMS中翻译相关的配置数据结构
 * Cms配置key为：cms_search_page_ai_translate_config
 */
@Keep
public class AiTranslateData extends BaseCMSBizData {

    /**
     * 最大查询长度限制
     */
    @JSONField(name = "max_query_length")
    public int maxQueryLength;

    /**
     * 支持的原语言列表
     */
    @JSONField(name = "support_source_lang_list")
    public List<LanguageData> sourceLanguages;

    /**
     * 支持的目标语言列表（翻译成）
     */
    @JSONField(name = "support_target_lang_list")
    public List<LanguageData> targetLanguages;

    /**
     * 查询语言拼接文案
     */
    @JSONField(name = "language_splice_text")
    public String languageSpliceText;

    /**
     * 语言数据类
     */
    @Keep
    public static class LanguageData {

        /**
         * 语言名称
         */
        @JSONField(name = "lang_name")
        public String langName;

        /**
         * 语言ID
         */
        @JSONField(name = "lang_id")
        public String langId;
    }
}
