/*
 * Holds the CMS navigation sync blacklist as a list of entries. Each entry pairs a URL with a
 * whole-match value, which is kept as a string rather than a boolean.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class CMSSyncBlackListData extends BaseCMSBizData {

    @JSONField(name = "navi_sync_black_list")
    public List<UrlData> syncBlackList;

    @Keep
    public static class UrlData {
        @JSONField(name = "url")
        public String url;

        @JSONField(name = "whole_match")
        public String wholeMatch;
    }
}
