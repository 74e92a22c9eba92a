/*
 * Maps a CMS entry that holds a list of URLs, each compared either as a whole URL or by host.
 */
package com.alrivik.feature.pagetranslate.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class PageTranslateDetectBlackListData extends BaseCMSBizData {

    @JSONField(name = "black_list")
    public List<UrlData> blackList;

    /**
     * One list item; both fields are kept as raw strings from the JSON.
     */
    @Keep
    public static class UrlData {
        @JSONField(name = "url")
        public String url;

        /**
         * 1，完整匹配
         * 其他，域名匹配
         */
        @JSONField(name = "whole_match")
        public String wholeMatch;
    }
}
