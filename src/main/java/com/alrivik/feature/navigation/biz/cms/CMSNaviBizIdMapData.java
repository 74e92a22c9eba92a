package com.alrivik.feature.navigation.biz.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * One business of the remote configuration's map from navigation sites to businesses: the
 * business id, its icon (a file of the configuration's image pack), and the sites it owns, by a
 * regular expression, by whole URLs or by URL prefixes.
 */
public class CMSNaviBizIdMapData extends BaseCMSBizData {

    @JSONField(name = "biz_id")
    public String bizId;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "regex")
    public String regex;

    @JSONField(name = "match_urls")
    public List<UrlData> matchUrls;

    @JSONField(name = "prefix_urls")
    public List<UrlData> prefixUrls;

    public static class UrlData {
        @JSONField(name = "value")
        public String value;
    }
}
