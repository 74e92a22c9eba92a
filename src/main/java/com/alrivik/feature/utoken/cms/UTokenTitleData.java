/*
 * Maps the config's words_config array to WordsConfig entries, each pairing a show_type with its
 * suffix text in content.
 */
package com.alrivik.feature.utoken.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The share token dialog's title suffix by show type ("cms_utoken_title_suffix_config"). */
@Keep
public class UTokenTitleData extends BaseCMSBizData {
    @JSONField(name = "words_config")
    public List<WordsConfig> wordsConfig;

    @Keep
    public static class WordsConfig {
        /**
         * Both keys stay raw strings, and a missing key leaves its field null.
         */
        @JSONField(name = "show_type")
        public String showType;

        @JSONField(name = "content")
        public String content;
    }
}
