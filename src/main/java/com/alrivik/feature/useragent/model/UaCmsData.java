package com.alrivik.feature.useragent.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * The "cms_quark_forbidden_customize_ua_config" entry: the switch ("1" on) and the address lists
 * whose pages may not set their own user agent.
 */
@Keep
public class UaCmsData extends BaseCMSBizData {
    @JSONField(name = "forbidden_switch")
    public String forbiddenSwitch;
    @JSONField(name = "black_list")
    public List<UrlData> blackList;
    @JSONField(name = "white_list")
    public List<UrlData> whiteList;

    /** One address; matchWay "1" host, "2" contains, "3" prefix, otherwise the whole address. */
    @Keep
    public static class UrlData {
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "match_way")
        public String matchWay;
    }
}
